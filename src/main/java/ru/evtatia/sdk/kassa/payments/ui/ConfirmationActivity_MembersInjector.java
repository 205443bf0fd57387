/*
 * Sets the testParameters field of a ConfirmationActivity from a TestParameters provider, either
 * through an injector instance made by create or directly through the static injectTestParameters.
 */
package ru.evtatia.sdk.kassa.payments.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class ConfirmationActivity_MembersInjector implements MembersInjector<ConfirmationActivity> {
    private final Provider<TestParameters> testParametersProvider;

    public ConfirmationActivity_MembersInjector(Provider<TestParameters> testParametersProvider) {
        this.testParametersProvider = testParametersProvider;
    }

    public static MembersInjector<ConfirmationActivity> create(Provider<TestParameters> testParametersProvider) {
        return new ConfirmationActivity_MembersInjector(testParametersProvider);
    }

    public void injectMembers(ConfirmationActivity instance) {
        // The provider is asked again on every injectMembers call, so the activity receives
        // whatever get returns at that moment.
        injectTestParameters(instance, testParametersProvider.get());
    }

    public static void injectTestParameters(ConfirmationActivity instance, TestParameters testParameters) {
        instance.testParameters = testParameters;
    }
}
