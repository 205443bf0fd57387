package com.pelsatra.scanwords;

import android.view.View;

import java.util.List;

import services.ads.AdService;

/**
 * The game's ads: full-screen ads on puzzle open and close, the rewarded video, the web offer
 * shown in Game.webView, and the banner that ToolTip keeps clear of. The ad service decides what
 * is shown; full-screen ads are skipped once "remove ads" is bought.
 */
public final class AdModule {
    public static boolean adOnScreen;
    public static View mailru;
    public final List<String> mWebUrlKeys;
    private final Game game;

    public AdModule(Game game) {
        this.game = game;
        mWebUrlKeys = AdService.webOffers();
    }

    // Called by WebAdViewClient once the web offer is on screen.
    public void adDisplayed() {
        Game.sendTrackEvent("ads", "web_offer", mWebUrlKeys.get(0));
    }

    // The rewarded video: watched to the end, it gives one hint.
    public void showVideoLock() {
        AdService.show(game, "video", rewarded -> {
            if (rewarded) Billing.addHints(1);
        });
    }

    public void cacheVideo() {
        AdService.cache("video");
    }

    public void showMMAd() {
        if (!Billing.AD_REMOVED) AdService.show(game, "mm", rewarded -> { });
    }

    public void showInterstitial() {
        if (!Billing.AD_REMOVED) AdService.show(game, "interstitial", rewarded -> { });
    }

    // The sWeb icon: the first web offer, which WebAdViewClient shows once loaded.
    public void showWebOffer() {
        Game.webView.loadUrl(mWebUrlKeys.get(0));
    }
}
