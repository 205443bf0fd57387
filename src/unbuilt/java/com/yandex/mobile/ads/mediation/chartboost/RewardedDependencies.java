/*
 * Holds the rewarded-loading collaborators in Lazy holders, each resolved on its first getValue.
 * The initializer's provider receives this container. Field initializers run before the
 * constructor body, so defaultProvider is already assigned when that provider is created.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.SynchronizedLazyImpl;

/**
 * Dependency container for rewarded ad loading.
 * Provides {@link ChartboostInitializer}, {@link ChartboostRewardedFactory},
 * {@link CacheFactory} and {@link CacheEventsFactory} instances.
 */
public final class RewardedDependencies {

    public final Lazy initializer;

    public final Lazy rewardedFactory;

    public final Lazy eventsFactory;

    public final Lazy cacheFactory;

    public final Lazy defaultProvider = ResultKt.lazy(RewardedDefaultProvider.INSTANCE);

    public RewardedDependencies() {
        initializer = new SynchronizedLazyImpl(new RewardedInitializerProvider(this));
        rewardedFactory = ResultKt.lazy(ChartboostRewardedFactorDefaultProvider.INSTANCE);
        eventsFactory = ResultKt.lazy(RewardedCacheEventsFactoryDefaultProvider.INSTANCE);
        cacheFactory = ResultKt.lazy(RewardedReporterDefaultProvider.INSTANCE);
    }
}
