package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;
import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;

import java.util.Map;

/**
 * Entry point for Chartboost banner ad integration via Yandex SDK mediation.
 *
 * Lifecycle:
 * 1. {@link #getAdapterInfo()} - exposes adapter version and Chartboost SDK version.
 * 2. {@link #loadBanner} - resolves ad size from params, maps placement,
 *    and creates a {@link BannerLoader} via {@link BannerLoaderFactory}.
 * 3. {@link #getAdObject()} - returns the underlying {@link Banner} view wrapped in a
 *    {@link MediatedAdObject} for rendering.
 * 4. {@link #onInvalidate()} - releases the Chartboost {@link Banner} and resets state.
 */
public abstract class ChartboostBannerAdapter extends MediatedBannerAdapter {

    public final AdapterInfoProvider infoProvider = new AdapterInfoProvider(new SdkInfoSource());
    public final ChartboostErrorFactory errorMapper = new ChartboostErrorFactory();
    public final PlacementMapper placementMapper = new PlacementMapper();
    public final BannerSizeResolver sizeResolver = new BannerSizeResolver();
    /**
     * A static shared factory, so the collaborators it creates lazily are reused across adapter
     * instances.
     */
    public final BannerLoaderFactory bannerFactory = ChartboostDependencies.banner;

    // Set by loadBanner() and cleared by onInvalidate()
    public BannerLoader currentBanner = null;

    public ChartboostBannerAdapter() {
        super();
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo() {
        return infoProvider.buildAdapterInfo();
    }

    @Override
    public MediatedAdObject getAdObject() {
        BannerLoader currentBanner = this.currentBanner;
        // Null before any load has created a Banner, and again after onInvalidate.
        Banner bannerView = currentBanner != null ? currentBanner.bannerView : null;
        return bannerView != null
                ? new MediatedAdObject(bannerView, new MediatedAdObjectInfo.Builder().build())
                : null;
    }

    @Override
    public void loadBanner(Context context, MediatedBannerAdapterListener listener, Map<String, ?> localExtras, Map<String, String> serverExtras) {
        // Anything thrown inside the try, from parsing or from the loader, is reported as
        // onAdFailedToLoad with the exception message and does not reach the caller.
        ChartboostParams params = new ChartboostParams(localExtras, serverExtras);
        try {
            ChartboostIdentifiers identifiers = params.getIdentifiers();
            Banner.BannerSize size = sizeResolver.sizeFromParams(params);
            // Both identifiers and a resolvable size are required. The error text includes both
            // values, so either may print as null.
            if (identifiers == null || size == null) {
                listener.onAdFailedToLoad(ChartboostErrorFactory.createInvalidParametersError(
                        "Invalid ad request parameters: identifiers - " + identifiers + ", size - " + size));
                return;
            }
            // Replaced on every load. getAdObject always reflects the latest loader.
            currentBanner = bannerFactory.createBannerLoader(context, size);

            currentBanner.load(
                identifiers.getAppId(),
                identifiers.getAppSignature(),
                PlacementMapper.mapPlacement(identifiers),
                params.getUserConsent(),
                params.getAgeRestrictedUser(),
                params.getSdkVersion(),
                new BannerLoadCallback(listener, errorMapper)
            );
        } catch (Throwable error) {
            listener.onAdFailedToLoad(ChartboostErrorFactory.createLoadError(error.getMessage()));
        }
    }

    @Override
    public void onInvalidate() {
        // The view is detached before references are dropped. Clearing the loader's field also
        // makes getAdObject return null.
        BannerLoader currentBanner = this.currentBanner;
        if (currentBanner != null) {
            Banner bannerView = currentBanner.bannerView;
            if (bannerView != null) {
                bannerView.detach();
            }
            currentBanner.bannerView = null;
        }
        this.currentBanner = null;
    }
}
