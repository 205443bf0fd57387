/*
 * Receives the outcome of a native ad request and turns a successful one into mediated native
 * assets. On failure it destroys and clears the holder's spot and reports the error code's name
 * with code 2. On success it takes the spot out of the holder and wraps it with the content in a
 * DigitalTurbineNativeAdHolder. That holder is announced through onHolderCreated. Icon, media and
 * text assets are then built and passed, with a content listener, to onContentAdLoaded. If the
 * holder's spot was already cleared, the content is discarded and a failure is reported.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;
import android.net.Uri;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.MediaView;
import com.fyber.inneractive.sdk.external.NativeAdContent;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdMedia;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener;

public final class DigitalTurbineNativeRequestListener extends InneractiveAdSpot.NativeAdRequestListener {
    public final DigitalTurbineNativeLoader nativeLoader;
    public final DigitalTurbineNativeHolder nativeHolder;
    public final DigitalTurbineNativeCallbacks listenerHolder;

    public DigitalTurbineNativeRequestListener(DigitalTurbineNativeLoader nativeLoader, DigitalTurbineNativeHolder nativeHolder, DigitalTurbineNativeCallbacks listenerHolder) {
        this.nativeLoader = nativeLoader;
        this.nativeHolder = nativeHolder;
        this.listenerHolder = listenerHolder;
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveAdSpot.RequestListener
    public final void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
        // The spot is released before the failure is reported, so a failed request leaves no spot
        // in the holder.
        DigitalTurbineNativeHolder digitalTurbineNativeHolder = this.nativeHolder;
        InneractiveAdSpot inneractiveAdSpot = digitalTurbineNativeHolder.adSpot;
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.destroy();
        }
        digitalTurbineNativeHolder.adSpot = null;
        DigitalTurbineNativeCallbacks digitalTurbineNativeCallbacks = this.listenerHolder;
        // For example, a null errorCode, or one whose name is null, gives createError(2,
        // "Unknown").
        String reason = "Unknown";
        if (errorCode != null) {
            String name = errorCode.name();
            if (name == null) {
                name = reason;
            }
            reason = name;
        }
        digitalTurbineNativeCallbacks.adapterListener.onAdFailedToLoad(digitalTurbineNativeCallbacks.errorReporter.createError(2, reason));
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveAdSpot.NativeAdRequestListener
    public final void onInneractiveSuccessfulNativeAdRequest(InneractiveAdSpot spot, NativeAdContent nativeAdContent) {
        Context applicationContext = this.nativeLoader.context.getApplicationContext();
        // A MediaView built on the application context, not the loader's own context, is bound to
        // the content before any assets are read.
        nativeAdContent.bindMediaView(new MediaView(applicationContext));
        DigitalTurbineNativeHolder digitalTurbineNativeHolder = this.nativeHolder;
        InneractiveAdSpot inneractiveAdSpot = digitalTurbineNativeHolder.adSpot;
        // The spot is moved out of the holder. From here it belongs to the new ad holder, or, if
        // there was none, only the content remains to be released.
        digitalTurbineNativeHolder.adSpot = null;
        // A null spot means it was released before the ad arrived. The content is destroyed, with
        // any throwable swallowed, and a code-2 failure is reported in place of a load.
        if (inneractiveAdSpot == null) {
            try {
                nativeAdContent.destroy();
            } catch (Throwable unused) {
            }
            DigitalTurbineNativeCallbacks digitalTurbineNativeCallbacks2 = this.listenerHolder;
            digitalTurbineNativeCallbacks2.adapterListener.onAdFailedToLoad(digitalTurbineNativeCallbacks2.errorReporter.createError(2, "Spot was released before native ad was ready"));
            return;
        }
        DigitalTurbineNativeAdHolder digitalTurbineNativeAdHolder = new DigitalTurbineNativeAdHolder(inneractiveAdSpot, nativeAdContent);
        // The ad holder is stored and announced through onHolderCreated before onContentAdLoaded
        // is called.
        digitalTurbineNativeHolder.adHolder = digitalTurbineNativeAdHolder;
        DigitalTurbineNativeCallbacks digitalTurbineNativeCallbacks = this.listenerHolder;
        DigitalTurbineNativeMediaFactory digitalTurbineNativeMediaFactory = digitalTurbineNativeCallbacks.mediaFactory;
        MediatedNativeAdapterListener mediatedNativeAdapterListener = digitalTurbineNativeCallbacks.adapterListener;
        digitalTurbineNativeCallbacks.onHolderCreated.invoke(digitalTurbineNativeAdHolder);
        digitalTurbineNativeMediaFactory.getClass();
        Uri appIcon = nativeAdContent.getAppIcon();
        // The icon is built from the URI's string form; with no icon URI the icon asset is null.
        MediatedNativeAdImage icon = appIcon != null ? new MediatedNativeAdImage.Builder(appIcon.toString()).build() : null;
        // a missing or non-positive aspect ratio falls back to 1
        Float mediaAspectRatio = nativeAdContent.getMediaAspectRatio();
        float aspectRatio;
        if (mediaAspectRatio != null) {
            // For example, 1.78 is kept, while 0, a negative value or NaN fails this check and
            // becomes 1.
            if (!(mediaAspectRatio.floatValue() > 0.0f)) {
                mediaAspectRatio = null;
            }
            if (mediaAspectRatio != null) {
                aspectRatio = mediaAspectRatio;
            } else {
                aspectRatio = 1.0f;
            }
        } else {
            aspectRatio = 1.0f;
        }
        // hasVideo is true whenever the content returns a media view; this is read after the
        // binding above.
        boolean hasVideo = nativeAdContent.getMediaView() != null;
        MediatedNativeAdMedia media = new MediatedNativeAdMedia.Builder(aspectRatio).setHasVideo(hasVideo).build();
        Float rating = nativeAdContent.getRating();
        // The rating is passed as its String.valueOf text, for example 4.5 becomes "4.5", or null
        // when absent; title, body, call to action, sponsor and price are passed through
        // unchanged.
        MediatedNativeAdAssets assets = new MediatedNativeAdAssets.Builder().setTitle(nativeAdContent.getAdTitle()).setBody(nativeAdContent.getAdDescription()).setCallToAction(nativeAdContent.getAdCallToAction()).setSponsored(nativeAdContent.getAdvertiserName()).setPrice(nativeAdContent.getPrice()).setIcon(icon).setMedia(media).setRating(rating != null ? String.valueOf(rating) : null).build();
        DigitalTurbineNativeContentListener contentListener = new DigitalTurbineNativeContentListener(nativeAdContent);
        // The result bundles the ad holder, a listener over the content, and the assets.
        mediatedNativeAdapterListener.onContentAdLoaded(new DigitalTurbineNativeAdResult(digitalTurbineNativeAdHolder, contentListener, assets));
    }
}
