// Stand-in for the payments SDK's test parameters, which the confirmation screen receives.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public class TestParameters {
}
