/*
 * Turns Chartboost rewarded-ad events into calls on a ChartboostRewardedRequest and its adapter
 * listener. Load, show and click events can carry an error. On the load path an error is reported
 * as a failure. A failed show or click is not forwarded at all. Dismiss, impression and reward
 * events go straight to the adapter listener.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.impl.h4$EnumUnboxingLocalUtility;

import j$.util.Objects;

public final class ChartboostRewardedCallback implements DismissibleAdCallback {
    public final ChartboostRewardedRequest listener;

    public ChartboostRewardedCallback(ChartboostRewardedRequest chartboostRewardedRequest) {
        this.listener = chartboostRewardedRequest;
    }

    /**
     * A click is forwarded only when no click error came with it.
     */
    public final void onAdClicked(ClickEvent clickEvent, ClickError clickError) {
        clickEvent.ad.getLocation();
        if (clickError != null) {
            clickError.toString();
        } else {
            this.listener.onClicked();
        }
    }

    public final void onAdDismiss(DismissEvent dismissEvent) {
        this.listener.adapterListener.onRewardedAdDismissed();
    }

    /**
     * With a cache error, getErrorCode turns its code into the failure's code and no extra detail
     * is given; only an error-free event reports onLoaded.
     */
    public final void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
        cacheEvent.ad.getLocation();
        if (cacheError != null) {
            cacheError.toString();
            this.listener.onFailedToLoad(h4$EnumUnboxingLocalUtility.getErrorCode(cacheError.code), null);
            return;
        }
        this.listener.onLoaded();
    }

    public final void onAdRequestedToShow(ShowEvent showEvent) {
        Objects.toString(showEvent);
    }

    /**
     * onShown fires only when showError is null.
     */
    public final void onAdShown(ShowEvent showEvent, ShowError showError) {
        showEvent.ad.getLocation();
        if (showError != null) {
            showError.toString();
        } else {
            this.listener.onShown();
        }
    }

    public final void onImpressionRecorded(ImpressionEvent impressionEvent) {
        this.listener.adapterListener.onAdImpression();
    }

    public final void onRewardEarned(RewardEvent rewardEvent) {
        // The reward is reported with a null argument, so no reward details are passed on.
        this.listener.adapterListener.onRewarded(null);
    }
}
