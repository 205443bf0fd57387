/*
 * Handles the system back gesture by closing one layer per press, tested top-down: a visible web
 * view is hidden; with the field open, its keyboard or else the submenu is closed, or else
 * showWait is set and action 3 requested when mSingleAction is 1; the splash closes its about
 * panel or finishes the activity; otherwise the catalog steps back.
 */
package com.pelsatra.scanwords;

import android.view.View;
import android.window.OnBackInvokedCallback;

public final class BackPressedCallback implements OnBackInvokedCallback
{
    public void onBackInvoked()
    {
        final JustScanwords scanUI = Game.mScanUI;
        final Catalog browser = scanUI.mBrowser;
        final SubMenu subMenu = scanUI.mSubMenu;
        final ScanWordObject field = scanUI.mField;
        final SplashScreen splash = scanUI.mSplash;

        if (Game.webView != null && Game.webView.getVisibility() == View.VISIBLE) {
            Game.webView.setVisibility(View.INVISIBLE);
        } else if (field.getParent() != null) {
            if (field.keyboardVisible()) {
                if (field.mScan != null) {
                    field.mScan.hideKeyboard();
                }
            } else if (subMenu.getParent() != null) {
                subMenu.hide();
            } else {
                scanUI.showWait = true;
                if (scanUI.mSingleAction == 1) {
                    scanUI.setAction(3);
                }
            }
        } else if (splash.getParent() != null && splash.mAboutDialog.getParent() == null) {
            scanUI.mActivity.finish();
        } else if (splash.getParent() != null && splash.mAboutDialog.getParent() != null) {
            splash.hideAbout();
        } else if (browser.getParent() != null) {
            browser.back();
        }
    }

    public BackPressedCallback()
    {
    }
}
