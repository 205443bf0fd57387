package com.yandex.mobile.ads.mediation.chartboost;

import com.monetization.ads.mediation.base.MediatedAdapterInfo;

import kotlin.text.StringsKt;

/**
 * Builds the mediation adapter metadata registered with YandexMobileAds.
 * Combines the Chartboost SDK version with the adapter's own version.
 */
public final class AdapterInfoProvider {
    public final SdkInfoSource sdkInfo;

    public AdapterInfoProvider(SdkInfoSource sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    /**
     * Adapter version and network name are fixed. A null or blank SDK version is sent as the
     * literal string "null" rather than omitted.
     */
    public final MediatedAdapterInfo buildAdapterInfo() {
        MediatedAdapterInfo.Builder builder = new MediatedAdapterInfo.Builder()
                .setAdapterVersion("9.3.1.29")
                .setNetworkName("chartboost");
        String sdkVersion = null;
        try {
            sdkVersion = "9.3.1";
        } catch (Throwable e) {
            // the version is reported as "null" below
        }
        return builder
                .setNetworkSdkVersion(sdkVersion == null || StringsKt.isBlank(sdkVersion) ? "null" : sdkVersion)
                .build();
    }
}
