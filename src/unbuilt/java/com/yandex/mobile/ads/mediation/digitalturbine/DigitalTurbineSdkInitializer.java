/*
 * Starts the Digital Turbine SDK and turns its result into a DigitalTurbineLoadListener callback:
 * onInitialized on success, or onInitializationFailed with a message otherwise.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public final class DigitalTurbineSdkInitializer {
    public static void notifyInitResult(DigitalTurbineLoadListener listener, OnFyberMarketplaceInitializedListener.FyberInitStatus status) {
        if (status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY) {
            listener.onInitialized();
            return;
        }
        // A null status gives index -1. Mapped statuses get fixed messages, and any other, for
        // example an unmapped status, gives "Unknown status: " followed by the status.
        int statusIndex = status == null ? -1 : DigitalTurbineFyberStatusMap.$SwitchMap$com$fyber$inneractive$sdk$external$OnFyberMarketplaceInitializedListener$FyberInitStatus[status.ordinal()];
        listener.onInitializationFailed((statusIndex == 1 ? "DT init failed" : statusIndex == 2 ? "No kits detected" : statusIndex == 3 ? "Invalid app ID" : "Unknown status: " + status));
    }

    public final void initialize(final Context context, String appId, final DigitalTurbineLoadListener listener) {
        try {
            InneractiveAdManager.initialize(context, appId,
                    fyberInitStatus -> DigitalTurbineSdkInitializer.notifyInitResult(listener, fyberInitStatus));
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            listener.onInitializationFailed(message == null ? "Unknown error" : message);
        }
    }
}
