/*
 * Forwards banner view events from the Inneractive SDK to the mediation banner listener held in a
 * DigitalTurbineAdHandle. Only clicks and impressions are passed on; collapse, expand, resize,
 * error-state and browser or external-app events are accepted and dropped.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class DigitalTurbineBannerEventsListener implements InneractiveAdViewEventsListener {
    /**
     * Typed as the DigitalTurbineAdListener interface, but both forwarding methods cast it to
     * DigitalTurbineAdHandle, so any other implementation makes them throw ClassCastException.
     */
    public final DigitalTurbineAdListener adHandle;

    public DigitalTurbineBannerEventsListener(DigitalTurbineAdListener digitalTurbineAdListener) {
        this.adHandle = digitalTurbineAdListener;
    }

    public final void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        ((DigitalTurbineAdHandle) this.adHandle).adListener.onAdClicked();
    }

    public final void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
    }

    /**
     * A display error is not reported to the banner listener.
     */
    public final void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
    }

    public final void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
    }

    public final void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        ((DigitalTurbineAdHandle) this.adHandle).adListener.onAdImpression();
    }

    public final void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
    }

    public final void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
    }

    public final void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
    }
}
