/*
 * Loads Digital Turbine banners for the mediation layer. loadBanner parses identifiers and fails
 * at once if they are missing. Otherwise it applies the consent and age flags to the SDK and
 * initializes the SDK with a DigitalTurbineBannerLoader. load replaces any previous holder with a
 * new spot, unit controller and container, wires the listeners, and either loads a bid response or
 * requests an ad by spot id. getAdObject needs both the container from load and the identifiers
 * from loadBanner. onInvalidate tears the holder down and clears all three fields.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo

/**
 * Banner adapter for the Digital Turbine (Inneractive) SDK.
 */
abstract class DigitalTurbineBannerAdapter : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    private val sdkInitializer = DigitalTurbineModules.sdkInitializer

    private val bannerBuilder = DigitalTurbineModules.bannerBuilder

    private val paramsParser = DigitalTurbineParamsParser()

    /**
     * Exposed to Java as a public field rather than through a getter.
     */
    @JvmField
    val errorReporter = DigitalTurbineErrorReporter()

    private val privacyConfigurator = DigitalTurbineModules.privacyConfigurator

    private val bidderTokenLoader = DigitalTurbineBidderTokenLoader(DigitalTurbineTokenProvider())

    /**
     * Holds the spot, unit controller and container of the latest load call. onInvalidate clears
     * it.
     */
    private var bannerHolder: DigitalTurbineBannerHolder? = null

    /**
     * Container of the latest load. getAdObject returns it as the ad view.
     */
    private var adView: FrameLayout? = null

    /**
     * Set only by loadBanner, and null when parsing failed. getAdObject needs it as well as
     * adView.
     */
    private var identifiers: DigitalTurbineIdentifiers? = null

    /** Creates a fresh spot and either loads the bid response or requests an ad for the spot id. */
    fun load(
        context: Context,
        identifiers: DigitalTurbineIdentifiers,
        bidResponse: String?,
        listener: DigitalTurbineAdListener,
    ) {
        // The new holder is installed before the previous one is torn down, so bannerHolder never
        // refers to a destroyed spot.
        val holder = DigitalTurbineBannerHolder()
        val previous = bannerHolder
        bannerHolder = holder
        val spotId = identifiers.spotId
        // Destroys the previous spot and unbinds its controller from its old container, so an
        // earlier load does not keep a live spot.
        previous?.spot?.destroy()
        previous?.unitController?.unbindView(previous.container)
        holder.spot = InneractiveAdSpotManager.get().createSpot()
        // Reuses a controller the holder already has; otherwise creates one and stores it in the
        // holder.
        var unitController = holder.unitController
        if (unitController == null) {
            unitController = InneractiveAdViewUnitController()
            holder.unitController = unitController
        }
        unitController.setEventsListener(DigitalTurbineBannerEventsListener(listener))
        holder.spot?.addUnitController(unitController)
        // The container spans the parent's width, and its height wraps the ad content.
        val container = FrameLayout(context)
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        holder.container = container
        // The request listener gets the controller, container and holder, so it can act on this
        // load's objects once the spot answers.
        holder.spot?.setRequestListener(
            DigitalTurbineBannerRequestListener(unitController, container, holder, listener),
        )
        // A non-empty bid response is loaded directly. A null or empty one falls back to a plain
        // ad request for the spot id.
        if (!bidResponse.isNullOrEmpty()) {
            holder.spot?.loadAd(bidResponse)
        } else {
            holder.spot?.requestAd(InneractiveAdRequest(spotId))
        }
        // Set as soon as the request starts, not when it succeeds.
        adView = holder.container
    }

    /**
     * Returns null until a container and parsed identifiers both exist. Otherwise it wraps the
     * container with the spot id as its ad unit id.
     */
    override fun getAdObject(): MediatedAdObject? {
        val view = adView ?: return null
        val spotId = identifiers?.spotId ?: return null
        return MediatedAdObject(view, MediatedAdObjectInfo.Builder().setAdUnitId(spotId).build())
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

    override fun loadBanner(
        context: Context,
        listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Any throwable from parsing, the privacy calls or initialization is reported as a load
        // failure carrying its message.
        try {
            val params = DigitalTurbineParams(localExtras, serverExtras)
            val parsedIdentifiers = params.identifiers()
            // Stored even when null, which clears the identifiers of an earlier load.
            identifiers = parsedIdentifiers
            if (parsedIdentifiers == null) {
                listener.onAdFailedToLoad(
                    errorReporter.createError("Digital Turbine SDK requires a valid app_id and slot_id"),
                )
                return
            }

            // Privacy flags come from the local extras and are applied to the SDK globally before
            // initialization. A value that is not a Boolean becomes null and is ignored.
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

            // The SDK is initialized with the application context, while the loader keeps the
            // original context.
            sdkInitializer.initialize(
                context.applicationContext,
                parsedIdentifiers.appId,
                DigitalTurbineBannerLoader(listener, this, params, context, parsedIdentifiers),
            )
        } catch (e: Throwable) {
            listener.onAdFailedToLoad(errorReporter.createError(e.message))
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // Only server extras matter here, so local extras are passed empty. A null or empty app id
        // fails at once.
        val appId = DigitalTurbineParams(emptyMap(), extras).appId()
        if (!appId.isNullOrEmpty()) {
            bidderTokenLoader.loadToken(context, appId, listener)
            return
        }
        listener.onBidderTokenFailedToLoad("composite_id is missing or invalid")
    }

    /**
     * Destroys the spot and unbinds the controller before dropping the references. With no holder,
     * only the three fields are cleared.
     */
    override fun onInvalidate() {
        bannerHolder?.let {
            it.spot?.destroy()
            it.unitController?.unbindView(it.container)
            it.spot = null
            it.unitController = null
            it.container = null
        }
        bannerHolder = null
        adView = null
        identifiers = null
    }
}
