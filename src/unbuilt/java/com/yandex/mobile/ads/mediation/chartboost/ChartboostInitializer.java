/*
 * Pushes the user's GDPR and COPPA signals into the Chartboost SDK on every load, then requests an
 * SDK start at most once per process. A static flag flipped with compareAndSet lets only the first
 * caller run startSdk, even under concurrent loads, while consent is still applied by each call.
 * The start runs while holding the UStringsKt class lock, fills in the application and
 * credentials, and submits work to an executor whose result reaches onStartCompleted.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.applovin.impl.j$$ExternalSyntheticLambda0;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.impl.c3;
import com.chartboost.sdk.impl.f7;
import com.chartboost.sdk.impl.g2;
import com.chartboost.sdk.impl.i2;
import com.chartboost.sdk.impl.s6;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.chartboost.sdk.privacy.model.GenericDataUseConsent;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.UStringsKt;

public final class ChartboostInitializer {

    // Ensures we do not run Chartboost SDK initialization more than once per process.
    public static final AtomicBoolean sdkStartRequested = new AtomicBoolean();

    public final ConsentStore consentStore;

    public ChartboostInitializer(ConsentStore consentStore) {
        this.consentStore = consentStore;
    }

    public final void applyConsentAndStart(
            Context context,
            String appId,
            String appSignature,
            Boolean userHasGdprConsent,
            Boolean userIsChildrenDirected) {
        Context applicationContext = context.getApplicationContext();
        if (userHasGdprConsent != null) {
            // Null leaves GDPR untouched; true maps to 2 and false to 1.
            int gdprConsent = userHasGdprConsent.booleanValue() ? 2 : 1;
            UStringsKt.addDataUseConsent(applicationContext, new GDPR(gdprConsent));
        }
        // A null value skips the COPPA signal entirely.
        if (userIsChildrenDirected != null) {
            GenericDataUseConsent coppaConsent = new COPPA();
            coppaConsent.a = "coppa";
            coppaConsent.b = userIsChildrenDirected;
            UStringsKt.addDataUseConsent(applicationContext, coppaConsent);
        }
        // The flag is never cleared here, so later calls in the same process skip startSdk however
        // the first start ended.
        if (sdkStartRequested.compareAndSet(false, true)) {
            startSdk(context, appId, appSignature);
        }
    }

    public static void startSdk(Context context, String appId, String appSignature) {
        if (UStringsKt.isSdkStarted()) {
            return;
        }

        // The lambda captures the credentials so the completion handler receives them together
        // with any error.
        StartCallback onStartCompleted = startError -> onStartCompleted(appId, appSignature, startError);
        // Holding this class monitor serializes the block with other code locking the same class.
        synchronized (UStringsKt.class) {
            i2 sdkContainer = i2.l;
            if (!sdkContainer.g()) {
                Context applicationContext = context.getApplicationContext();
                // The cast requires getApplicationContext to return an Application instance.
                sdkContainer.c = (Application) applicationContext;
            }
            if (sdkContainer.g()) {
                // Credentials are written only while the SDK is not yet started.
                if (!UStringsKt.isSdkStarted()) {
                    sdkContainer.a = appId;
                    sdkContainer.b_3 = appSignature;
                }
                c3 component = (c3) ((f7) sdkContainer.i.getValue()).a.getValue();
                g2 sdkStarter = (g2) ((s6) sdkContainer.j.getValue()).a.getValue();
                sdkStarter.b.execute(
                        new j$$ExternalSyntheticLambda0(sdkStarter, appId, appSignature, onStartCompleted, 18));
            } else {
                // Only a log entry is written here; the calling load continues.
                Log.e("Chartboost", "Chartboost startWithAppId failed due to DI not being initialized.");
            }
        }
    }

    /**
     * The load path never waits for this callback, so start failures do not stop a load.
     */
    public static final void onStartCompleted(String appId, String appSignature, StartError startError) {
        if (startError != null) {
            Throwable exception = startError.exception;
            exception.getMessage();
            exception.getMessage();
        }
    }
}
