// Stand-in for the Chartboost adapter's error factory, as BannerLoadCallback uses it: an error is
// made from a code and a description for the banner listener.
package com.yandex.mobile.ads.mediation.chartboost;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class ChartboostErrorFactory {
    public static MediatedAdRequestError createError(int code, String description) {
        return new MediatedAdRequestError(code, description);
    }
}
