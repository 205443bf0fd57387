/*
 * Builds BannerLoader instances for a given context and banner size. Four collaborators are kept
 * in Lazy holders and resolved on the first createBannerLoader call, then reused by every later
 * loader from the same factory.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.SynchronizedLazyImpl;

/**
 * Factory for {@link BannerLoader} instances.
 * Constructs a {@link BannerLoader} with all required collaborators.
 *
 * Each call to {@link #createBannerLoader} produces a fresh loader
 * for the given {@link Banner.BannerSize}.
 */
public final class BannerLoaderFactory {

    public final Lazy initializer;

    public final Lazy loaderFactory;

    public final Lazy eventsFactory;

    public final Lazy cacheFactory;

    public final Lazy defaultProvider = ResultKt.lazy(BannerDefaultProvider.INSTANCE);

    public BannerLoaderFactory() {
        // Only the initializer's provider is given this factory. Field initializers run before the
        // constructor body, so defaultProvider is already assigned when that provider is created.
        initializer = new SynchronizedLazyImpl(new BannerInitializerProvider(this));
        loaderFactory = ResultKt.lazy(BannerFactoryDefaultProvider.INSTANCE);
        eventsFactory = ResultKt.lazy(CacheEventsFactoryDefaultProvider.INSTANCE);
        cacheFactory = ResultKt.lazy(ReporterDefaultProvider.INSTANCE);
    }

    public final BannerLoader createBannerLoader(
            Context context,
            Banner.BannerSize size) {
        // Each getValue creates its collaborator on first use. The casts rely on each provider
        // returning the matching type.
        return new BannerLoader(
                context,
                size,
                (ChartboostInitializer) initializer.getValue(),
                (BannerFactory) loaderFactory.getValue(),
                (CacheEventsFactory) eventsFactory.getValue(),
                (CacheFactory) cacheFactory.getValue());
    }
}
