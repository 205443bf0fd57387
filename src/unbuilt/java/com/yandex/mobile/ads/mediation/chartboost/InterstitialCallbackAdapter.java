/*
 * Receives Chartboost interstitial callbacks and forwards them to a ChartboostInterstitialRequest,
 * which wraps the mediation listener. Load, show and click callbacks each carry an optional error.
 * An error cuts short show and click with nothing reported, and turns a load into a mapped
 * failure. Impression and dismiss go straight to the request's listener.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.impl.h4$EnumUnboxingLocalUtility;

import j$.util.Objects;

/**
 * Translates Chartboost {@link DismissibleAdCallback} into adapter state transitions.
 * Routes Chartboost events (loaded, failed to load, clicked, shown,
 * impression, dismissed) to {@link ChartboostInterstitialRequest}.
 *
 * Chartboost reports success or failure through the same callback,
 * requiring the adapter to disambiguate based on whether an error is present.
 */
public final class InterstitialCallbackAdapter implements DismissibleAdCallback {
    public final ChartboostInterstitialRequest adapterCallbacks;

    public InterstitialCallbackAdapter(ChartboostInterstitialRequest adapterCallbacks) {
        this.adapterCallbacks = adapterCallbacks;
    }

    @Override
    public final void onAdRequestedToShow(ShowEvent event) {
        // Only converts the event to a string; nothing is forwarded.
        Objects.toString(event);
    }

    @Override
    public final void onAdShown(ShowEvent event, ShowError error) {
        event.ad.getLocation();
        // A failed show reaches neither the shown nor any failure callback.
        if (error != null) {
            return;
        }
        adapterCallbacks.onInterstitialShown();
    }

    @Override
    public final void onImpressionRecorded(ImpressionEvent event) {
        // Calls the request's listener directly rather than a request method.
        adapterCallbacks.listener.onAdImpression();
    }

    @Override
    public final void onAdLoaded(CacheEvent event, CacheError error) {
        event.ad.getLocation();
        if (error != null) {
            // The error's code enum is mapped to an int by getErrorCode and sent with no message.
            adapterCallbacks.reportError(h4$EnumUnboxingLocalUtility.getErrorCode(error.code), null);
            return;
        }
        adapterCallbacks.onInterstitialLoaded();
    }

    @Override
    public final void onAdClicked(ClickEvent event, ClickError error) {
        event.ad.getLocation();
        // A failed click is not reported; its exception is only converted to a string.
        if (error != null) {
            Objects.toString(error.exception);
            return;
        }
        adapterCallbacks.onInterstitialClicked();
    }

    @Override
    public final void onAdDismiss(DismissEvent event) {
        adapterCallbacks.listener.onInterstitialDismissed();
    }
}
