// Stand-in for the Yandex Mobile Ads mediated banner adapter type and its listener type, which the
// mediation holders receive.
package com.monetization.ads.mediation.banner;

public abstract class MediatedBannerAdapter {
    public interface MediatedBannerAdapterListener {
    }
}
