package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.impl.b9;

/**
 * Performs the complete lifecycle of a Chartboost banner ad: SDK initialization,
 * ad creation, caching, and attach-state management.
 *
 * Loading flow:
 * 1. Gate through {@link ApiLevelChecker} (Chartboost requires API 26+ due to java.time.Duration).
 * 2. Initialize the Chartboost SDK with consent signals.
 * 3. Create a {@link Banner} with the resolved {@link Banner.BannerSize}.
 * 4. Check cache status: if already cached, invoke the callback immediately;
 *    otherwise call {@link Banner#cache()} and wait for the result.
 *
 * Created by {@link BannerLoaderFactory}.
 */
public final class BannerLoader {
    public Banner bannerView;

    public final Context context;
    public final Banner.BannerSize size;
    public final ChartboostInitializer initializer;
    public final BannerFactory loaderFactory;
    public final CacheEventsFactory eventsFactory;
    public final CacheFactory cacheFactory;

    public BannerLoader(
            Context context,
            Banner.BannerSize size,
            ChartboostInitializer initializer,
            BannerFactory loaderFactory,
            CacheEventsFactory eventsFactory,
            CacheFactory cacheFactory) {
        this.context = context;
        this.size = size;
        this.initializer = initializer;
        this.loaderFactory = loaderFactory;
        this.eventsFactory = eventsFactory;
        this.cacheFactory = cacheFactory;
    }

    /**
     * Consent is applied before the SDK starts. The callback holder exists before the Banner, and
     * the adapter is put into it afterwards, because the adapter needs the Banner it forwards for.
     */
    public final void load(
            String chartboostAppId,
            String chartboostAppSignature,
            String chartboostLocation,
            Boolean userHasGdprConsent,
            Boolean userIsChildrenDirected,
            String mediationVersion,
            BannerLoadCallback callback) {
        // This check runs first. Below API 26 nothing is initialized and the callback gets error
        // code 1.
        if (!ApiLevelChecker.isApiLevelSupported()) {
            callback.reportError(
                    1,
                    "Chartboost SDK is not supported on Android < 8.0 due to usage of java.time.Duration");
            return;
        }

        initializer.applyConsentAndStart(
                context,
                chartboostAppId,
                chartboostAppSignature,
                userHasGdprConsent,
                userIsChildrenDirected);

        BannerCallbackHolder bannerCallback = new BannerCallbackHolder();

        b9 metadata = new b9(mediationVersion);
        Banner banner = new Banner(context, chartboostLocation, size, bannerCallback, metadata);
        // Events delivered before this assignment find the holder empty.
        bannerCallback.callback = new BannerCallbackAdapter(callback, banner);
        // Kept so the banner adapter can expose this view and detach it on invalidation.
        bannerView = banner;

        banner.addOnAttachStateChangeListener(new BannerAttachListener(banner));

        BannerInvokeLambda onCached = new BannerInvokeLambda(callback, banner);
        // A banner that is already cached is reported at once, without calling cache() again.
        if (banner.isCached()) {
            onCached.invoke();
            return;
        }
        banner.cache();
    }
}
