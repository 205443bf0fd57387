/*
 * Forwards Chartboost banner events to a BannerLoadCallback: impressions, successful loads and
 * error-free clicks become listener calls, while a failed load is reported with a mapped error
 * code. Show events never reach the listener.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.impl.h4$EnumUnboxingLocalUtility;

import j$.util.Objects;

/**
 * Translates Chartboost {@link BannerCallback} into adapter state.
 */
public final class BannerCallbackAdapter implements BannerCallback {
    public final BannerLoadCallback listener;
    public final Banner banner;

    public BannerCallbackAdapter(BannerLoadCallback listener, Banner banner) {
        this.listener = listener;
        // The banner stored here, not the ad inside the cache event, is what onBannerLoaded
        // receives.
        this.banner = banner;
    }

    @Override
    public final void onImpressionRecorded(ImpressionEvent event) {
        listener.onBannerImpression();
    }

    @Override
    public final void onAdLoaded(CacheEvent event, CacheError error) {
        event.ad.getLocation();
        if (error != null) {
            error.toString();
            // The Chartboost cache error code is translated by getErrorCode before it is reported,
            // and the return stops a failed load from also calling onBannerLoaded.
            listener.reportError(h4$EnumUnboxingLocalUtility.getErrorCode(error.code), null);
            return;
        }
        listener.onBannerLoaded(banner);
    }

    @Override
    public final void onAdClicked(ClickEvent event, ClickError error) {
        // Click errors are dropped. Only an error-free click reaches the listener.
        event.ad.getLocation();
        if (error != null) {
            error.toString();
            return;
        }
        listener.onBannerClicked();
    }

    @Override
    public final void onAdRequestedToShow(ShowEvent event) {
        Objects.toString(event);
    }

    @Override
    public final void onAdShown(ShowEvent event, ShowError error) {
        event.ad.getLocation();
        if (error != null) {
            error.toString();
        }
    }
}
