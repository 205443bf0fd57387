// Stand-in for the Digital Turbine adapter's error reporter, which DigitalTurbineAdHandle holds.
package com.yandex.mobile.ads.mediation.digitalturbine;

public final class DigitalTurbineErrorReporter {
}
