package com.yandex.mobile.ads.mediation.chartboost;

import android.os.Build;

/**
 * Checks if the running device supports API 26+.
 */
public abstract class ApiLevelChecker {

    /** {@code android.os.Build.VERSION_CODES.O} is equal 26 */
    private static final int API_LEVEL = 26;

    /**
     * True on API 26 and above. BannerLoader fails the load with code 1 otherwise.
     */
    public static boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= API_LEVEL;
    }
}
