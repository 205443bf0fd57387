/*
 * Loads and shows Digital Turbine fullscreen ads for the mediation layer. loadInterstitial applies
 * the consent and age flags, then parses identifiers. When both the app and spot ids are
 * non-empty, it creates a holder from the builder's initializer, attaches callbacks, and
 * initializes the SDK with a DigitalTurbineInterstitialLoader carrying the request params.
 * isLoaded, getAdObject and showInterstitial all read the holder's spot and treat a missing spot
 * as not loaded. onInvalidate destroys that spot and drops the holder and identifiers. Bidder
 * tokens are requested separately, using the app id from the server extras.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * Interstitial adapter for the Digital Turbine (Inneractive) SDK.
 */
class DigitalTurbineInterstitialAdapter : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    private val interstitialBuilder = DigitalTurbineModules.interstitialBuilder

    private val paramsParser = DigitalTurbineParamsParser()

    private val errorReporter = DigitalTurbineErrorReporter()

    private val privacyConfigurator = DigitalTurbineModules.privacyConfigurator

    private val bidderTokenLoader = DigitalTurbineBidderTokenLoader(DigitalTurbineTokenProvider())

    /** The interstitial currently loading or loaded, or `null` before a load starts. */
    private var interstitialHolder: DigitalTurbineInterstitialHolder? = null

    /**
     * Reassigned on every loadInterstitial, even to null. getAdObject reads it for the ad unit id.
     */
    private var identifiers: DigitalTurbineIdentifiers? = null

    /**
     * Returns the spot itself as the ad object, but only once a spot is set and identifiers were
     * parsed.
     */
    override fun getAdObject(): MediatedAdObject? {
        val spot = interstitialHolder?.spot ?: return null
        val spotId = identifiers?.spotId ?: return null
        return MediatedAdObject(spot, MediatedAdObjectInfo.Builder().setAdUnitId(spotId).build())
    }

    /**
     * The same hard-coded version string is reported for both the adapter and the network SDK.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.4.3.1")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.4.3.1")
            .build()
    }

    /**
     * False when there is no holder or spot, or when the spot is not ready yet.
     */
    override fun isLoaded(): Boolean {
        return interstitialHolder?.spot?.isReady == true
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // Params are built from server extras only, to read the app id. A null or empty id fails
        // at once with a composite_id message.
        val appId = DigitalTurbineParams(emptyMap(), extras).appId()
        if (!appId.isNullOrEmpty()) {
            bidderTokenLoader.loadToken(context, appId, listener)
            return
        }
        listener.onBidderTokenFailedToLoad("composite_id is missing or invalid")
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Any throwable from parsing, the privacy calls or initialization becomes an
        // onInterstitialFailedToLoad carrying its message.
        try {
            val params = DigitalTurbineParams(localExtras, serverExtras)

            // Privacy flags are applied before identifiers are parsed, so they reach the SDK even
            // when the load then fails for missing ids. Values that are not Booleans are ignored.
            val userConsent = localExtras["user_consent"] as? Boolean
            val ageRestrictedUser = localExtras["age_restricted_user"] as? Boolean
            if (userConsent != null) {
                InneractiveAdManager.setGdprConsent(userConsent)
            }
            // Only true triggers the child-audience call. False or a missing value leaves the SDK
            // as it was.
            if (ageRestrictedUser == true) {
                InneractiveAdManager.currentAudienceIsAChild()
            }

            // Null identifiers leave both ids null and fall through to the failure callback below.
            // So does an empty app id or spot id.
            val parsedIdentifiers = params.identifiers()
            val appId = parsedIdentifiers?.appId
            val spotId = parsedIdentifiers?.spotId
            // Stored even when null, which clears the identifiers of an earlier load.
            identifiers = parsedIdentifiers
            if (!appId.isNullOrEmpty() && !spotId.isNullOrEmpty()) {
                val sdkInitializer = interstitialBuilder.sdkInitializer
                // Each successful parse gets a new holder, which replaces the one from any earlier
                // load.
                val holder = DigitalTurbineInterstitialHolder(sdkInitializer)
                interstitialHolder = holder
                val callbacks = DigitalTurbineInterstitialCallbacks(listener, errorReporter)
                val bidResponse = params.bidResponse()
                val requestParams = DigitalTurbineAdRequestParams(context, appId, spotId, bidResponse)
                // Callbacks are stored on the holder as well as passed to the loader, so both
                // share one callbacks object.
                holder.callbacks = callbacks
                // Here the original context is passed to initialization, not the application
                // context.
                sdkInitializer.initialize(
                    context,
                    appId,
                    DigitalTurbineInterstitialLoader(holder, requestParams, callbacks),
                )
                return
            }
            listener.onInterstitialFailedToLoad(
                errorReporter.createError("Digital Turbine SDK requires a valid app_id and slot_id"),
            )
        } catch (e: Throwable) {
            listener.onInterstitialFailedToLoad(errorReporter.createError(e.message))
        }
    }

    /**
     * Destroys the spot before dropping the holder. With no holder, the safe calls skip straight
     * to clearing the fields.
     */
    override fun onInvalidate() {
        interstitialHolder?.spot?.destroy()
        interstitialHolder?.spot = null
        interstitialHolder = null
        identifiers = null
    }

    /**
     * Does nothing when there is no holder or spot, or when the selected unit controller is not a
     * fullscreen controller.
     */
    override fun showInterstitial(activity: Activity) {
        val holder = interstitialHolder
        if (holder != null) {
            (holder.spot?.selectedUnitController as? InneractiveFullscreenUnitController)
                ?.show(activity)
        }
    }
}
