/*
 * Rewarded mediation adapter that reads identifiers and consent from the request extras and builds
 * a ChartboostRewardedLoader from the static rewarded dependencies. It keeps that loader for later
 * show, readiness and ad-object queries. Each load that passes the identifier check replaces the
 * held loader, and invalidation drops both the loader and its Rewarded reference. Any Throwable
 * during load is delivered to the listener as a load error instead of propagating.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.ads.Rewarded;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener;

import java.util.Map;

public class ChartboostRewardedAdapter extends MediatedRewardedAdapter {

    public final AdapterInfoProvider infoProvider = new AdapterInfoProvider(new SdkInfoSource());
    public final RewardedDependencies dependencies = ChartboostDependencies.rewarded;
    public final ChartboostErrorFactory errorMapper = new ChartboostErrorFactory();
    public final PlacementMapper placementMapper = new PlacementMapper();
    /**
     * Null until a load passes the identifier check, and null again after onInvalidate. Read by
     * getAdObject, isLoaded and showRewardedAd.
     */
    public ChartboostRewardedLoader rewardedAd = null;

    public ChartboostRewardedAdapter() {
        super();
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo() {
        return infoProvider.buildAdapterInfo();
    }

    @Override
    public MediatedAdObject getAdObject() {
        ChartboostRewardedLoader rewardedAd = this.rewardedAd;
        Rewarded rewarded = rewardedAd != null ? rewardedAd.rewarded : null;
        return rewarded != null
                ? new MediatedAdObject(rewarded, new MediatedAdObjectInfo.Builder().build())
                : null;
    }

    /**
     * True only when a loader exists, it still holds a Rewarded, and that ad reports itself
     * cached; any missing link gives false.
     */
    public boolean isLoaded() {
        ChartboostRewardedLoader rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            Rewarded rewarded = rewardedAd.rewarded;
            if (rewarded != null && rewarded.isCached()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadRewardedAd(Context context, MediatedRewardedAdapterListener listener, Map<String, ?> localExtras, Map<String, String> serverExtras) {
        ChartboostParams params = new ChartboostParams(localExtras, serverExtras);
        try {
            ChartboostIdentifiers identifiers = params.getIdentifiers();
            // Missing identifiers fail at once with code 2 and no new loader, so any previous
            // rewardedAd stays in place.
            if (identifiers == null) {
                listener.onRewardedAdFailedToLoad(
                        new MediatedAdRequestError(2, "Invalid ad request parameters: identifiers is null"));
                return;
            }

            String location = identifiers.location;
            // A null location falls back to the "Default" placement.
            String placement = location == null ? "Default" : location;
            // The loader is stored before loading starts, so queries already reach it while the
            // load is in progress.
            rewardedAd = new ChartboostRewardedLoader(
                context,
                (ChartboostInitializer) dependencies.initializer.getValue(),
                (ChartboostRewardedFactory) dependencies.rewardedFactory.getValue(),
                (CacheEventsFactory) dependencies.eventsFactory.getValue(),
                (CacheFactory) dependencies.cacheFactory.getValue()
            );
            rewardedAd.loadRewarded(
                identifiers.appId,
                identifiers.appSignature,
                placement,
                params.getUserConsent(),
                params.getAgeRestrictedUser(),
                params.getSdkVersion(),
                new ChartboostRewardedRequest(listener, errorMapper)
            );
        } catch (
            Throwable error
        ) {
            // Because Throwable is caught, failures in dependency creation or in the loader also
            // end as a load error; the message may be null.
            listener.onRewardedAdFailedToLoad(ChartboostErrorFactory.createLoadError(error.getMessage()));
        }
    }

    @Override
    public void onInvalidate() {
        // Clearing the Rewarded makes getAdObject and isLoaded report nothing, even through other
        // references to this loader.
        if (rewardedAd != null) rewardedAd.rewarded = null;
        rewardedAd = null;
    }

    @Override
    public void showRewardedAd(Activity activity) {
        // Does nothing when no loader is held.
        if (rewardedAd != null) rewardedAd.showRewarded();
    }
}
