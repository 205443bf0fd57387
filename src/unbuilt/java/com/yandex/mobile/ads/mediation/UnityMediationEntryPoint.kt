/*
 * Holds one shared instance of each Unity mediation component and wires them together. The load
 * controller is built from the exposed listener store and loader, and the interstitial and
 * rewarded factories receive that controller and the private shower.
 */
package com.yandex.mobile.ads.mediation

import com.yandex.mobile.ads.mediation.base.DefaultUnityBannerViewFactory
import com.yandex.mobile.ads.mediation.base.DefaultUnityInterstitialViewFactory
import com.yandex.mobile.ads.mediation.base.DefaultUnityRewardedViewFactory
import com.yandex.mobile.ads.mediation.base.UnityAdsInitializer
import com.yandex.mobile.ads.mediation.base.UnityAdsLoadController
import com.yandex.mobile.ads.mediation.base.UnityLoadListenerStore
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsLoader
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower
import com.yandex.mobile.ads.mediation.intermediate.UnityBannerViewFactory
import com.yandex.mobile.ads.mediation.intermediate.UnityInitializer
import com.yandex.mobile.ads.mediation.intermediate.UnityInterstitialViewFactory
import com.yandex.mobile.ads.mediation.intermediate.UnityPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.intermediate.UnityRewardedViewFactory

object UnityMediationEntryPoint {

    private const val MEDIATION_NAME = "Yandex"

    private const val MEDIATION_VERSION = "4.12.2.1"

    /**
     * Each lazy delegate builds its component on first read. Kotlin's default lazy mode is
     * synchronized, so concurrent first reads get a single instance.
     */
    internal val initializer: UnityInitializer by lazy(initializerFactory)
    internal val loader: UnityAdsLoader by lazy(loaderFactory)
    private val shower: UnityAdsShower by lazy(showerFactory)

    internal val unityLoadListenerStore: UnityLoadListenerStore<UnityAdsLoadController.Listener> by lazy {
        unityLoadListenerStoreFactory()
    }

    /**
     * The controller receives the same store and loader that are exposed here, so code using them
     * sees the controller's instances.
     */
    internal val unityAdsLoadController: UnityAdsLoadController by lazy {
        unityAdsLoadControllerFactory(
            unityLoadListenerStore,
            loader,
        )
    }

    val unityAdsInitializer: UnityAdsInitializer by lazy { unityAdsInitializerFactory(initializer) }

    val privacySettingsConfigurator: UnityPrivacySettingsConfigurator by lazy { privacySettingsConfiguratorFactory() }

    //mediation instances
    val bannerViewFactory: UnityBannerViewFactory = DefaultUnityBannerViewFactory()

    /**
     * This is built eagerly when the object initializes, so any access to UnityMediationEntryPoint
     * creates unityAdsLoadController, its store and loader, and shower. The initializer,
     * unityAdsInitializer and privacySettingsConfigurator are not touched by these constructors.
     */
    val interstitialViewFactory: UnityInterstitialViewFactory = DefaultUnityInterstitialViewFactory(
        unityAdsLoadController,
        shower,
    )

    val rewardedViewFactory: UnityRewardedViewFactory = DefaultUnityRewardedViewFactory(
        unityAdsLoadController,
        shower,
    )
}
