// Stand-in for the Digital Turbine adapter's lazy dependency factory. The Digital Turbine (Fyber)
// SDK is not in the build, so producing the dependency fails.
package com.yandex.mobile.ads.mediation.digitalturbine

object DigitalTurbineSpotLazyFactory : () -> Any {
    override fun invoke(): Any = throw UnsupportedOperationException("The Digital Turbine SDK is not in the build")
}
