package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.ads.Banner

/** Deferred banner callback bound to a controller and its banner; invoking it always throws. */
internal class BannerLoadCallback(
    private val controller: ChartboostBannerController,
    private val banner: Banner,
) : () -> Unit {

    override fun invoke() {
        throw NullPointerException()
    }
}
