// Stand-in for the Yandex Mobile Ads mediated banner adapter type and its listener type, which the
// mediation holders receive and report a banner's load, failure, click and impression to.
package com.monetization.ads.mediation.banner;

import android.view.View;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

public abstract class MediatedBannerAdapter {
    public interface MediatedBannerAdapterListener {
        void onAdClicked();

        void onAdFailedToLoad(MediatedAdRequestError error);

        void onAdImpression();

        void onAdLoaded(View view);
    }
}
