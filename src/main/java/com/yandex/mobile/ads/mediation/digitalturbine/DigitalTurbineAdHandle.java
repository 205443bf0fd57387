package com.yandex.mobile.ads.mediation.digitalturbine;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;

/**
 * Carries the banner listener and the error reporter that banner listeners use to report loads.
 */
public final class DigitalTurbineAdHandle implements DigitalTurbineAdListener {
    public final MediatedBannerAdapter.MediatedBannerAdapterListener adListener;
    public final DigitalTurbineErrorReporter errorReporter;

    public DigitalTurbineAdHandle(MediatedBannerAdapter.MediatedBannerAdapterListener adListener, DigitalTurbineErrorReporter errorReporter) {
        this.adListener = adListener;
        this.errorReporter = errorReporter;
    }
}
