package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.ads.Banner

/** Deferred banner callback bound to a load callback and its banner; invoking it reports the banner loaded. */
internal class BannerInvokeLambda(
    private val callback: BannerLoadCallback,
    private val banner: Banner,
) : () -> Unit {

    override fun invoke() {
        callback.onBannerLoaded(banner)
    }
}
