/*
 * Loads and shows a Chartboost interstitial for the mediation adapter. loadInterstitial stops on
 * unsupported API levels; otherwise it applies consent, starts the SDK, and creates an
 * Interstitial around an InterstitialCallbackAdapter and the bid markup, storing it in a field.
 * showInterstitial acts only on that stored ad once it is cached. Both methods branch the same
 * way: a cached ad, a session not yet started, the i check on the location, and then the call to a
 * on the object from the ad's api delegate.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;
import android.os.Handler;

import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.impl.b9;
import com.chartboost.sdk.impl.c4;
import com.chartboost.sdk.impl.c4$$ExternalSyntheticLambda0;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

import kotlin.text.UStringsKt;

public final class ChartboostInterstitialLoader {

    public final Context context;
    public final ChartboostInitializer sdkInitializer;
    public final ChartboostInterstitialFactory interstitialFactory;
    public final CacheEventsFactory requestFactory;
    public final CacheFactory cacheFactory;

    /**
     * Replaced by every load and never cleared here; while it is null, showInterstitial does
     * nothing.
     */
    public Interstitial interstitial;

    public ChartboostInterstitialLoader(Context context,
                                        ChartboostInitializer sdkInitializer,
                                        ChartboostInterstitialFactory interstitialFactory,
                                        CacheEventsFactory requestFactory,
                                        CacheFactory cacheFactory) {
        this.context = context;
        this.sdkInitializer = sdkInitializer;
        this.interstitialFactory = interstitialFactory;
        this.requestFactory = requestFactory;
        this.cacheFactory = cacheFactory;
    }

    public void loadInterstitial(String appId,
                                 String appSignature,
                                 String location,
                                 Boolean gdprApplies,
                                 Boolean hasUserConsent,
                                 String adMarkup,
                                 ChartboostInterstitialRequest chartboostInterstitialListener) {
        // On unsupported API levels the listener gets a code-1 failure, and the SDK is neither
        // configured nor started.
        if (!ApiLevelChecker.isSupported()) {
            MediatedAdRequestError adRequestError = ChartboostErrorFactory.createError(1,
                    "Chartboost SDK is not supported on Android < 8.0 due to usage of java.time.Duration");
            chartboostInterstitialListener.adapterListener.onInterstitialFailedToLoad(adRequestError);
            return;
        }
        sdkInitializer.applyConsentAndStart(context, appId, appSignature, gdprApplies, hasUserConsent);

        var requestListener = new InterstitialCallbackAdapter(chartboostInterstitialListener);
        var cacheEventsFactory = new b9(adMarkup);

        Interstitial interstitial = new Interstitial(location, requestListener, cacheEventsFactory);
        this.interstitial = interstitial;

        var cacheCompletion = new ChartboostInterstitialCompletion(chartboostInterstitialListener);
        // an ad that is already cached completes at once, otherwise the SDK caches it
        if (interstitial.isCached()) {
            // A cached ad completes through the completion object, and the return skips any new
            // caching request.
            cacheCompletion.invoke();
            return;
        }
        // With no started session, the ad posts its own not-started notice and nothing else is
        // requested; true is passed here and false on the show path.
        if (!UStringsKt.isSdkStarted()) {
            interstitial.postSessionNotStartedInMainThread$1(true);
            return;
        }
        c4 api = (c4) interstitial.api$delegate.getValue();
        // When i is true for the location, the mode-0 lambda with the callback and ad is posted on
        // handler l, a cache_finish_failure entry with 1 goes to a, and no caching request is
        // made.
        if (api.i(location)) {
            api.l.post(new c4$$ExternalSyntheticLambda0(requestListener, interstitial, 0));
            api.a("cache_finish_failure", 1, location);
            return;
        }
        api.a(interstitial, requestListener, location);
    }

    /**
     * Without a stored, cached ad this returns without any callback, so the caller hears nothing.
     */
    public void showInterstitial() {
        if (interstitial != null) {
            interstitial.isCached();
        }
        if (interstitial != null && interstitial.isCached()) {
            Interstitial nonNullInterstitial = interstitial;
            if (nonNullInterstitial != null) {
                if (!UStringsKt.isSdkStarted()) {
                    nonNullInterstitial.postSessionNotStartedInMainThread$1(false);
                    return;
                }
                c4 api = (c4) nonNullInterstitial.api$delegate.getValue();
                // The callback and location come from the ad itself, that is, from the most recent
                // load.
                InterstitialCallbackAdapter callback = nonNullInterstitial.callback;
                Handler handler = api.l;
                String location = nonNullInterstitial.location;
                if (api.i(location)) {
                    handler.post(new c4$$ExternalSyntheticLambda0(callback, nonNullInterstitial, 1));
                    api.a("show_finish_failure", 1, location);
                    return;
                }
                // When h is false for the location, the mode-2 lambda is posted and the show call
                // is skipped.
                if (!api.h(location)) {
                    handler.post(new c4$$ExternalSyntheticLambda0(callback, nonNullInterstitial, 2));
                    return;
                }
                api.a(nonNullInterstitial, callback);
            }
        }
    }
}
