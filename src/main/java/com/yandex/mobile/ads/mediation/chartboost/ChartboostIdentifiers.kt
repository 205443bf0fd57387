package com.yandex.mobile.ads.mediation.chartboost

/** Resolved Chartboost credentials and placement location. */
internal data class ChartboostIdentifiers(
    val appId: String,
    val appSignature: String,
    val location: String?,
)
