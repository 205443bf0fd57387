package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.ads.Banner;
import com.monetization.ads.mediation.banner.MediatedBannerAdapter;

/**
 * Receives banner load outcomes from BannerLoader and BannerCallbackAdapter. Error codes pass
 * through ChartboostErrorFactory.createError.
 */
public final class BannerLoadCallback {
    public final ChartboostErrorFactory errorMapper;

    public BannerLoadCallback(
            MediatedBannerAdapter.MediatedBannerAdapterListener listener,
            ChartboostErrorFactory errorMapper) {
        this.errorMapper = errorMapper;
    }

    public final void reportError(int code, String info) {
        ChartboostErrorFactory.createError(code, info);
        throw null;
    }

    public final void onBannerLoaded(Banner view) {
        throw null;
    }

    public final void onBannerFailed() {
        throw null;
    }
}
