/*
 * Owns a loaded native ad's spot and content, and releases both at most once.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.NativeAdContent;

public final class DigitalTurbineNativeAdHolder {
    public InneractiveAdSpot adSpot;
    public boolean destroyed;
    public final NativeAdContent nativeContent;

    public DigitalTurbineNativeAdHolder(InneractiveAdSpot adSpot, NativeAdContent nativeContent) {
        this.adSpot = adSpot;
        this.nativeContent = nativeContent;
    }

    /**
     * Repeat calls return at once because of the destroyed flag. The content goes first, with any
     * throwable swallowed so the spot is still destroyed; the spot reference is then cleared.
     */
    public final void destroy() {
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        try {
            this.nativeContent.destroy();
        } catch (Throwable unused) {
        }
        InneractiveAdSpot inneractiveAdSpot = this.adSpot;
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.destroy();
        }
        this.adSpot = null;
    }
}
