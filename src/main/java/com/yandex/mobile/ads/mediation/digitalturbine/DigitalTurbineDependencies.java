/*
 * Holds one lazily built dependency, created by DigitalTurbineSpotLazyFactory on first access.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DigitalTurbineDependencies {

    public final Lazy dependencyLazy = LazyKt.lazy(DigitalTurbineSpotLazyFactory.INSTANCE);
}
