// Stand-in for the Chartboost adapter's error factory, as BannerLoadCallback uses it: an error is
// made from a code and a description (the listener it went to is not in the build).
package com.yandex.mobile.ads.mediation.chartboost;

public final class ChartboostErrorFactory {
    public static void createError(int code, String description) {
    }
}
