package com.yandex.mobile.ads.mediation.chartboost;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.chartboost.sdk.ads.Banner;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import kotlin.sequences.SequencesKt;

/**
 * Resolves the appropriate Chartboost {@link Banner.BannerSize} from
 * requested width/height constraints.
 *
 * Chartboost supports three fixed banner sizes:
 * {@link Banner.BannerSize#LEADERBOARD}, {@link Banner.BannerSize#MEDIUM}
 * and {@link Banner.BannerSize#STANDARD}.
 *
 * Algorithm:
 * 1. Try to parse width/height from the server extras ("width"/"height" keys first),
 *    then take them from the local extras.
 * 2. If both dimensions are present, find the largest banner size that
 *    fits within the requested dimensions (total area wins).
 * 3. If sizes are missing, return null (the loading flow will fail
 *    with a descriptive error).
 */
public final class BannerSizeResolver {

    /**
     * Server extras are used only when both width and height parse. If either is missing or not
     * numeric, both values come from local extras. The two sources are never mixed.
     */
    public final Banner.BannerSize sizeFromParams(ChartboostParams params) {
        Integer requiredWidth;
        // A non-String value or a parse failure counts as missing.
        try {
            String width = (String) params.settings.get("width");
            if (width != null) {
                requiredWidth = Integer.parseInt(width);
            } else {
                requiredWidth = null;
            }
        } catch (Exception e) {
            requiredWidth = null;
        }
        Integer requiredHeight;
        try {
            String height = (String) params.settings.get("height");
            if (height != null) {
                requiredHeight = Integer.parseInt(height);
            } else {
                requiredHeight = null;
            }
        } catch (Exception e) {
            requiredHeight = null;
        }
        Integer extrasWidth = null;
        try {
            extrasWidth = (Integer) params.extras.get("width");
        } catch (Exception e) {
            // a non-integer value is treated as missing
        }
        Integer extrasHeight = null;
        try {
            extrasHeight = (Integer) params.extras.get("height");
        } catch (Exception e) {
            // a non-integer value is treated as missing
        }
        return requiredWidth != null && requiredHeight != null
                ? findBannerSize(requiredWidth, requiredHeight)
                : findBannerSize(extrasWidth, extrasHeight);
    }

    /**
     * Finds the best-fitting Chartboost banner size for the requested dimensions.
     *
     * Iterates over all supported banner sizes and filters to those that fit
     * within both the requested width and height. Among the fits, picks the one
     * with the largest total area (width × height in DP).
     *
     * @return the resolved {@link Banner.BannerSize}, or null if dimensions are null,
     *   do not fit any supported size, or exceed the device screen.
     */
    public final Banner.BannerSize findBannerSize(Integer requiredWidth, Integer requiredHeight) {
        // Null from either dimension means no size, and the caller fails with an
        // invalid-parameters error.
        if (requiredWidth == null || requiredHeight == null) {
            return null;
        }
        BannerSize requestedDimensions = new BannerSize(requiredWidth, requiredHeight);

        // Screen size in dp. For example, 1080×2340 px at density 2.625 gives 411×891 dp after
        // rounding.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int widthInDp = MathKt.roundToInt(metrics.widthPixels / metrics.density);
        int heightInDp = MathKt.roundToInt(metrics.heightPixels / metrics.density);

        // return null if requested sizes are bigger than device screen
        if (requestedDimensions.width > widthInDp || requestedDimensions.height > heightInDp) {
            return null;
        }

        // List order decides ties. Only a strictly larger area replaces the current pick, so on
        // equal area the earlier size is kept.
        Iterable<Banner.BannerSize> supportedSizes = CollectionsKt.listOf(new Banner.BannerSize[]{
                Banner.BannerSize.LEADERBOARD,
                Banner.BannerSize.MEDIUM,
                Banner.BannerSize.STANDARD});
        // Capacity is floored at 16, so three entries never cause a resize.
        int mapCapacity = MapsKt.mapCapacity(
                CollectionsKt.collectionSizeOrDefault(supportedSizes, 10));
        LinkedHashMap<BannerSize, Banner.BannerSize> bannerSizes =
                new LinkedHashMap<>(mapCapacity < 16 ? 16 : mapCapacity);
        for (Banner.BannerSize supportedSize : supportedSizes) {
            // Keys compare by width and height only. This lets the dp size chosen below be mapped
            // back to its Chartboost constant.
            bannerSizes.put(new BannerSize(supportedSize.width, supportedSize.height), supportedSize);
        }

        // A size qualifies only if it is no larger than the request on both axes. A request
        // smaller than every supported size on either axis yields null.
        Iterator<BannerSize> candidates = SequencesKt.filter(
                CollectionsKt.asSequence(bannerSizes.keySet()),
                candidate -> requestedDimensions.width >= candidate.width
                        && requestedDimensions.height >= candidate.height).iterator();
        // Max by area, starting from the first fitting size.
        BannerSize largest = null;
        if (candidates.hasNext()) {
            largest = candidates.next();
            int largestArea = largest.area;
            while (candidates.hasNext()) {
                BannerSize candidate = candidates.next();
                if (largestArea < candidate.area) {
                    largest = candidate;
                    largestArea = candidate.area;
                }
            }
        }
        return largest != null ? bannerSizes.get(largest) : null;
    }
}
