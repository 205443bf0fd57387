/*
 * Loads and shows a Chartboost rewarded ad for the mediation adapter, following the same steps as
 * the interstitial loader. loadRewarded stops on unsupported API levels; otherwise it applies
 * consent, starts the SDK, and builds a Rewarded around a ChartboostRewardedCallback and the bid
 * markup, keeping it in a field. showRewarded works only on that kept ad once it is cached. Each
 * method checks in order for a cached ad, a session not yet started, and the i check on the
 * location, before calling a on the object from the api delegate.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;
import android.os.Handler;

import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.impl.b9;
import com.chartboost.sdk.impl.j6;
import com.chartboost.sdk.impl.j6$$ExternalSyntheticLambda0;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

import kotlin.text.UStringsKt;

public final class ChartboostRewardedLoader {

    public final Context context;
    public final ChartboostInitializer sdkInitializer;
    public final ChartboostRewardedFactory rewardedFactory;
    public final CacheEventsFactory requestFactory;
    public final CacheFactory cacheFactory;

    /**
     * Overwritten on each load and not cleared here; while it is null, showRewarded returns
     * without doing anything.
     */
    public Rewarded rewarded;

    public ChartboostRewardedLoader(Context context,
                                    ChartboostInitializer sdkInitializer,
                                    ChartboostRewardedFactory rewardedFactory,
                                    CacheEventsFactory requestFactory,
                                    CacheFactory cacheFactory) {
        this.context = context;
        this.sdkInitializer = sdkInitializer;
        this.rewardedFactory = rewardedFactory;
        this.requestFactory = requestFactory;
        this.cacheFactory = cacheFactory;
    }

    public void loadRewarded(String appId,
                             String appSignature,
                             String location,
                             Boolean gdprApplies,
                             Boolean hasUserConsent,
                             String adMarkup,
                             ChartboostRewardedRequest chartboostRewardedListener) {
        // On unsupported API levels a code-1 failure goes to the listener, and consent and SDK
        // start are skipped.
        if (!ApiLevelChecker.isSupported()) {
            MediatedAdRequestError adRequestError = ChartboostErrorFactory.createError(1,
                    "Chartboost SDK is not supported on Android < 8.0 due to usage of java.time.Duration");
            chartboostRewardedListener.adapterListener.onRewardedAdFailedToLoad(adRequestError);
            return;
        }
        sdkInitializer.applyConsentAndStart(context, appId, appSignature, gdprApplies, hasUserConsent);

        var requestListener = new ChartboostRewardedCallback(chartboostRewardedListener);
        var cacheEventsFactory = new b9(adMarkup);

        Rewarded rewarded = new Rewarded(location, requestListener, cacheEventsFactory);
        this.rewarded = rewarded;

        // This completion reports an ad that is cached already; the callback object built above
        // handles SDK events.
        var cacheCompletion = new ChartboostRewardedCompletion(chartboostRewardedListener);
        // an ad that is already cached completes at once, otherwise the SDK caches it
        if (rewarded.isCached()) {
            // The return avoids a second caching request for an ad that is already cached.
            cacheCompletion.invoke();
            return;
        }
        // With no started session, the ad posts its not-started notice with true, while the show
        // path passes false.
        if (!UStringsKt.isSdkStarted()) {
            rewarded.postSessionNotStartedInMainThread$2(true);
            return;
        }
        j6 api = (j6) rewarded.api$delegate.getValue();
        // When i is true for the location, the mode-0 lambda is posted on handler l, a
        // cache_finish_failure entry with 2 is passed to a, and caching stops.
        if (api.i(location)) {
            api.l.post(new j6$$ExternalSyntheticLambda0(requestListener, rewarded, 0));
            api.a("cache_finish_failure", 2, location);
            return;
        }
        api.a(rewarded, requestListener, location);
    }

    /**
     * With no kept ad, or one that is not cached, this returns silently and no callback fires.
     */
    public void showRewarded() {
        if (rewarded != null) {
            rewarded.isCached();
        }
        if (rewarded != null && rewarded.isCached()) {
            Rewarded nonNullRewarded = rewarded;
            if (nonNullRewarded != null) {
                if (!UStringsKt.isSdkStarted()) {
                    nonNullRewarded.postSessionNotStartedInMainThread$2(false);
                    return;
                }
                j6 api = (j6) nonNullRewarded.api$delegate.getValue();
                // The callback and location are the ones the ad was built with, tying show events
                // to the latest load.
                ChartboostRewardedCallback callback = nonNullRewarded.callback;
                Handler handler = api.l;
                String location = nonNullRewarded.location;
                if (api.i(location)) {
                    handler.post(new j6$$ExternalSyntheticLambda0(callback, nonNullRewarded, 1));
                    api.a("show_finish_failure", 2, location);
                    return;
                }
                // If h is false for the location, the mode-2 lambda is posted and the ad is not
                // shown.
                if (!api.h(location)) {
                    handler.post(new j6$$ExternalSyntheticLambda0(callback, nonNullRewarded, 2));
                    return;
                }
                api.a(nonNullRewarded, callback);
            }
        }
    }
}
