/*
 * Holds a pair of banner dimensions with a precomputed area used to rank fitting sizes. Equality
 * uses only width and height, so instances can key a map.
 */
package com.yandex.mobile.ads.mediation.chartboost;

public final class BannerSize {
    public final int width;
    public final int height;
    public final int area;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Computed once, e.g. 320x50 gives 16000; int overflow wraps around.
        area = width * height;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BannerSize)) {
            return false;
        }
        BannerSize otherSize = (BannerSize) other;
        return width == otherSize.width && height == otherSize.height;
    }

    @Override
    public final int hashCode() {
        // Matches equals; 320x50 hashes to 320*31+50 = 9970.
        return width * 31 + height;
    }

    @Override
    public final String toString() {
        return "BannerSize(width = " + width + ", height = " + height + ")";
    }
}
