/*
 * Forwards full-screen Inneractive events to the interstitial adapter listener, reached through
 * the shared DigitalTurbineInterstitialHolder. Each forwarding method reads the holder's callbacks
 * when the event arrives and does nothing while they are null, so events that come before
 * callbacks are set, or after they are cleared, are dropped. The impression event is mapped to
 * onInterstitialShown. Display errors and browser or external-app events are ignored.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class DigitalTurbineInterstitialEventsListener implements InneractiveFullscreenAdEventsListener {
    /**
     * The loader and the request listener use this same holder. The callbacks field is read again
     * on every event instead of being kept here.
     */
    public final DigitalTurbineInterstitialHolder spotHolder;

    public DigitalTurbineInterstitialEventsListener(DigitalTurbineInterstitialHolder spotHolder) {
        this.spotHolder = spotHolder;
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        DigitalTurbineInterstitialCallbacks digitalTurbineInterstitialCallbacks = this.spotHolder.callbacks;
        if (digitalTurbineInterstitialCallbacks != null) {
            digitalTurbineInterstitialCallbacks.adapterListener.onInterstitialClicked();
        }
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
        DigitalTurbineInterstitialCallbacks digitalTurbineInterstitialCallbacks = this.spotHolder.callbacks;
        if (digitalTurbineInterstitialCallbacks != null) {
            digitalTurbineInterstitialCallbacks.adapterListener.onInterstitialDismissed();
        }
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        DigitalTurbineInterstitialCallbacks digitalTurbineInterstitialCallbacks = this.spotHolder.callbacks;
        if (digitalTurbineInterstitialCallbacks != null) {
            digitalTurbineInterstitialCallbacks.adapterListener.onInterstitialShown();
        }
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
    public final void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
    }
}
