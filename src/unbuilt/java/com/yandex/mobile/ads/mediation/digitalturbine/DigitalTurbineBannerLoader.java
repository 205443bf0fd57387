/*
 * Continues a banner request once the Digital Turbine SDK reports its initialization result. On
 * success it builds an ad handle from the banner listener and the adapter's error reporter, reads
 * the bid markup, and passes the context, identifiers, markup and handle to the adapter's load. On
 * failure the banner listener gets an error with code 1 and the SDK's message.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;

public final class DigitalTurbineBannerLoader implements DigitalTurbineLoadListener {
    private final MediatedBannerAdapter.MediatedBannerAdapterListener bannerListener;
    public final DigitalTurbineBannerAdapter bannerLoader;
    public final DigitalTurbineParams bannerFactory;
    public final Context context;
    public final DigitalTurbineIdentifiers bannerParams;

    public DigitalTurbineBannerLoader(MediatedBannerAdapter.MediatedBannerAdapterListener bannerListener, DigitalTurbineBannerAdapter bannerLoader, DigitalTurbineParams bannerFactory, Context context, DigitalTurbineIdentifiers bannerParams) {
        this.bannerListener = bannerListener;
        this.bannerLoader = bannerLoader;
        this.bannerFactory = bannerFactory;
        this.context = context;
        this.bannerParams = bannerParams;
    }

    @Override // com.yandex.mobile.ads.mediation.digitalturbine.DigitalTurbineLoadListener
    public final void onInitialized() {
        DigitalTurbineBannerAdapter bannerLoader = this.bannerLoader;
        DigitalTurbineParams bannerFactory = this.bannerFactory;
        Context context = this.context;
        DigitalTurbineIdentifiers bannerParams = this.bannerParams;
        // The handle pairs the listener with the adapter's error reporter; the banner request and
        // events listeners cast their listener back to this type.
        DigitalTurbineAdHandle adHandle = new DigitalTurbineAdHandle(this.bannerListener, bannerLoader.errorReporter);
        // The markup is read at this point, once initialization has succeeded, and not at
        // construction.
        String adMarkup = bannerFactory.bidResponse();
        bannerLoader.load(context, bannerParams, adMarkup, adHandle);
    }

    @Override // com.yandex.mobile.ads.mediation.digitalturbine.DigitalTurbineLoadListener
    public final void onInitializationFailed(String errorMessage) {
        // The error is built from the SDK's message and reported to the banner listener.
        bannerListener.onAdFailedToLoad(bannerLoader.errorReporter.createError(1, errorMessage));
    }
}
