/*
 * Handles the result of a banner ad request. A failure is reported with code 1 and the error
 * code's name, or Unknown. On success the ad view is bound into the container, the container is
 * sized to the ad content, and it goes to the banner listener as the loaded view. Both callbacks
 * cast adHandle to DigitalTurbineAdHandle, so it must be one.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

import kotlin.math.MathKt;

public final class DigitalTurbineBannerRequestListener implements InneractiveAdSpot.RequestListener {
    public final DigitalTurbineAdListener adHandle;
    public final InneractiveAdViewUnitController adViewController;
    public final FrameLayout container;
    public final DigitalTurbineBannerHolder viewHolder;

    public DigitalTurbineBannerRequestListener(InneractiveAdViewUnitController adViewController, FrameLayout container, DigitalTurbineBannerHolder viewHolder, DigitalTurbineAdListener adHandle) {
        this.adViewController = adViewController;
        this.container = container;
        this.viewHolder = viewHolder;
        this.adHandle = adHandle;
    }

    public final void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
        DigitalTurbineAdHandle digitalTurbineAdHandle = (DigitalTurbineAdHandle) this.adHandle;
        // The reason falls back to Unknown when the code or its name is null; for example, a null
        // errorCode gives createError(1, "Unknown").
        String reason = "Unknown";
        if (errorCode != null) {
            String name = errorCode.name();
            if (name == null) {
                name = reason;
            }
            reason = name;
        }
        digitalTurbineAdHandle.adListener.onAdFailedToLoad(digitalTurbineAdHandle.errorReporter.createError(1, reason));
    }

    public final void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        // The view is bound into the container before the content size is read and before the load
        // is reported.
        this.adViewController.bindView(this.container);
        DigitalTurbineBannerConfig digitalTurbineBannerConfig = this.viewHolder.bannerConfig;
        FrameLayout frameLayout = this.container;
        int adContentWidth = this.adViewController.getAdContentWidth();
        int adContentHeight = this.adViewController.getAdContentHeight();
        digitalTurbineBannerConfig.getClass();
        // the ad content size is given in dp; the container is sized in pixels and centred
        if (adContentWidth > 0 && adContentHeight > 0) {
            Context context = frameLayout.getContext();
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so for example 320 by 50 dp at density 2.0
            // becomes 640 by 100 pixels after rounding.
            int widthPx = MathKt.roundToInt(TypedValue.applyDimension(1, adContentWidth,
                    context.getResources().getDisplayMetrics()));
            int heightPx = MathKt.roundToInt(TypedValue.applyDimension(1, adContentHeight,
                    context.getResources().getDisplayMetrics()));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
            // 17 is Gravity.CENTER.
            params.gravity = 17;
            frameLayout.setLayoutParams(params);
            // Minimum sizes are set as well, so the container is not measured smaller than the ad.
            frameLayout.setMinimumWidth(widthPx);
            frameLayout.setMinimumHeight(heightPx);
            frameLayout.requestLayout();
            frameLayout.invalidate();
        }
        ((DigitalTurbineAdHandle) this.adHandle).adListener.onAdLoaded(frameLayout);
    }
}
