package com.yandex.mobile.ads.mediation.digitalturbine;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;

/**
 * Carries the error reporter that banner listeners use to build load errors.
 */
public final class DigitalTurbineAdHandle implements DigitalTurbineAdListener {
    public final DigitalTurbineErrorReporter errorReporter;

    public DigitalTurbineAdHandle(MediatedBannerAdapter.MediatedBannerAdapterListener adListener, DigitalTurbineErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }
}
