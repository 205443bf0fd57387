// Stand-in for the clickstream SDK's text watcher that is also told when its field loses focus.
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

import android.text.TextWatcher;

public interface SberbankAnalyticsOnFocusLostCallbackWithTextWatcher extends TextWatcher {
    void clearStorage();

    void onFocusLost(String value, boolean success);
}
