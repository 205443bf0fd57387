package com.pelsatra.scanwords;

import services.billing.BillingService;

/**
 * The game's purchases: "remove ads" and packs of hints. The store service decides whether a
 * purchase is paid.
 */
public final class Billing {
    public static boolean AD_REMOVED;
    private final Game game;

    public Billing(Game game) {
        this.game = game;
        AD_REMOVED = BillingService.isPurchased("ad_remove");
    }

    // A paid pack gives back the 5 hints the "crbk" counter starts with.
    public void getHints() {
        BillingService.purchase(game, "hints", paid -> {
            if (paid) addHints(5);
        });
    }

    // Adds n hints to the "crbk" counter (a bought pack, a watched video).
    static void addHints(int n) {
        Game.pref.edit().putInt("crbk", Game.pref.getInt("crbk", 5) + n).apply();
    }

    // A paid purchase removes the buy button from the main menu.
    public void processPurchaseAdRemove() {
        BillingService.purchase(game, "ad_remove", paid -> {
            if (paid) {
                AD_REMOVED = true;
                Game.mScanUI.mSplash.checkMessages();
            }
        });
    }
}
