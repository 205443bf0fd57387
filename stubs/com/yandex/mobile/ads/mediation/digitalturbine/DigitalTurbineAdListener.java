// Stand-in for the Digital Turbine adapter's ad listener type (a marker the ad handles implement).
package com.yandex.mobile.ads.mediation.digitalturbine;

public interface DigitalTurbineAdListener {
}
