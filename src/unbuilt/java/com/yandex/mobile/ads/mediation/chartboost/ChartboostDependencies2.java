/*
 * Groups five Lazy dependencies for the Chartboost adapter, each backed by its own initializer
 * object.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.SynchronizedLazyImpl;

public final class ChartboostDependencies2 {

    public final Lazy lazyPrimary = ResultKt.lazy(ChartboostPrimaryInitializer.INSTANCE);

    /**
     * This is the one built as SynchronizedLazyImpl, which runs its initializer under a lock on
     * first access, and its initializer is given this holder.
     */
    public final Lazy lazySynchronized = new SynchronizedLazyImpl(new ChartboostSynchronizedInitializer(this));

    public final Lazy lazySecondary = ResultKt.lazy(ChartboostSecondaryInitializer.INSTANCE);

    public final Lazy lazyTertiary = ResultKt.lazy(ChartboostTertiaryInitializer.INSTANCE);

    public final Lazy lazyQuaternary = ResultKt.lazy(ChartboostQuaternaryInitializer.INSTANCE);
}
