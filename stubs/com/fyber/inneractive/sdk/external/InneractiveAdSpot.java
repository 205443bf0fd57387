// Stand-in for the Fyber (Digital Turbine) ad spot: it can be destroyed.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
    void destroy();
}
