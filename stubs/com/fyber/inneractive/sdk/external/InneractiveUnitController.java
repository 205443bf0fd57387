// Stand-in for the Fyber (Digital Turbine) unit controller and its display error type.
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    class AdDisplayError {
    }
}
