/*
 * Starts an interstitial request once the Digital Turbine SDK reports its initialization result.
 * On success it replaces any spot in the shared holder with a new one. It then attaches a
 * full-screen unit controller carrying a video content controller, an events listener and a
 * request listener, all tied to that holder. Finally it loads either the bid markup or a plain
 * request by spot id. On failure it reports code 1 with the SDK's message through the interstitial
 * callbacks.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.flow.s0;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class DigitalTurbineInterstitialLoader implements DigitalTurbineLoadListener {
    public final DigitalTurbineInterstitialHolder spotHolder;
    public final DigitalTurbineAdRequestParams requestParams;
    public final DigitalTurbineInterstitialCallbacks callbacks;

    public DigitalTurbineInterstitialLoader(DigitalTurbineInterstitialHolder digitalTurbineInterstitialHolder, DigitalTurbineAdRequestParams digitalTurbineAdRequestParams, DigitalTurbineInterstitialCallbacks digitalTurbineInterstitialCallbacks) {
        this.spotHolder = digitalTurbineInterstitialHolder;
        this.requestParams = digitalTurbineAdRequestParams;
        this.callbacks = digitalTurbineInterstitialCallbacks;
    }

    @Override // com.yandex.mobile.ads.mediation.digitalturbine.DigitalTurbineLoadListener
    public final void onInitialized() {
        DigitalTurbineInterstitialHolder digitalTurbineInterstitialHolder = this.spotHolder;
        DigitalTurbineAdRequestParams digitalTurbineAdRequestParams = this.requestParams;
        String spotId = digitalTurbineAdRequestParams.spotId;
        String adMarkup = digitalTurbineAdRequestParams.adMarkup;
        InneractiveAdSpot inneractiveAdSpot = digitalTurbineInterstitialHolder.adSpot;
        // The earlier spot is destroyed before a new one is created, so a repeated initialization
        // callback leaves one live spot in the holder.
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.destroy();
        }
        digitalTurbineInterstitialHolder.adSpot = InneractiveAdSpotManager.get().createSpot();
        s0 unitController = new InneractiveFullscreenUnitController();
        unitController.addContentController(new InneractiveFullscreenVideoContentController());
        InneractiveAdSpot inneractiveAdSpot2 = digitalTurbineInterstitialHolder.adSpot;
        if (inneractiveAdSpot2 != null) {
            inneractiveAdSpot2.addUnitController(unitController);
        }
        // The events listener and the request listener are attached before any load starts, so the
        // first result already has a receiver.
        unitController.setEventsListener(new DigitalTurbineInterstitialEventsListener(digitalTurbineInterstitialHolder));
        InneractiveAdSpot inneractiveAdSpot3 = digitalTurbineInterstitialHolder.adSpot;
        if (inneractiveAdSpot3 != null) {
            inneractiveAdSpot3.setRequestListener(new DigitalTurbineInterstitialRequestListener(digitalTurbineInterstitialHolder));
        }
        // bidding markup is loaded directly, otherwise the spot is requested by its id
        if (adMarkup != null && adMarkup.length() != 0) {
            // Non-empty markup takes this branch and returns, so requestAd is not called as well;
            // markup that is null or "" falls through to the spot-id request.
            InneractiveAdSpot inneractiveAdSpot4 = digitalTurbineInterstitialHolder.adSpot;
            if (inneractiveAdSpot4 != null) {
                inneractiveAdSpot4.loadAd(adMarkup);
                return;
            }
            return;
        }
        // The spot id from the request params is used as given.
        InneractiveAdRequest inneractiveAdRequest = new InneractiveAdRequest(spotId);
        InneractiveAdSpot inneractiveAdSpot5 = digitalTurbineInterstitialHolder.adSpot;
        if (inneractiveAdSpot5 != null) {
            inneractiveAdSpot5.requestAd(inneractiveAdRequest);
        }
    }

    @Override // com.yandex.mobile.ads.mediation.digitalturbine.DigitalTurbineLoadListener
    public final void onInitializationFailed(String errorMessage) {
        // The error reporter and the adapter listener come from the same callbacks object.
        DigitalTurbineInterstitialCallbacks digitalTurbineInterstitialCallbacks = this.callbacks;
        MediatedAdRequestError error = digitalTurbineInterstitialCallbacks.errorReporter.createError(1, errorMessage);
        digitalTurbineInterstitialCallbacks.adapterListener.onInterstitialFailedToLoad(error);
    }
}
