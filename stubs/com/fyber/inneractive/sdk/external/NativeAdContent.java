// Stand-in for the Fyber (Digital Turbine) native ad content: it can be destroyed.
package com.fyber.inneractive.sdk.external;

public interface NativeAdContent {
    void destroy();
}
