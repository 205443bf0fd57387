// Stand-in for the payments SDK's confirmation screen, as its Dagger members injector sees it: an
// activity with an injected test-parameters field.
package ru.evtatia.sdk.kassa.payments.ui;

import android.app.Activity;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public class ConfirmationActivity extends Activity {
    TestParameters testParameters;
}
