/*
 * Forwards the outcome of a banner load to the mediation listener. A failure becomes a mediation
 * error built from a numeric code and message, while a loaded banner, a click and an impression
 * are passed straight through.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.ads.Banner;
import com.monetization.ads.mediation.banner.MediatedBannerAdapter;

public final class BannerLoadCallback {
    public final MediatedBannerAdapter.MediatedBannerAdapterListener listener;
    public final ChartboostErrorFactory errorMapper;

    public BannerLoadCallback(
            MediatedBannerAdapter.MediatedBannerAdapterListener listener,
            ChartboostErrorFactory errorMapper) {
        this.listener = listener;
        this.errorMapper = errorMapper;
    }

    public final void reportError(int code, String info) {
        listener.onAdFailedToLoad(ChartboostErrorFactory.createError(code, info));
    }

    /**
     * The Chartboost Banner view itself is handed to the listener as the loaded ad.
     */
    public final void onBannerLoaded(Banner view) {
        listener.onAdLoaded(view);
    }

    public final void onBannerClicked() {
        listener.onAdClicked();
    }

    public final void onBannerImpression() {
        listener.onAdImpression();
    }
}
