/*
 * Drives an ad web view for kind 0 and falls back to the default WebViewClient behaviour for other
 * kinds. When a page finishes, it logs WEB_VIEW_SHOW, makes Game.webView visible on top and
 * reports the display to the ad module. Link taps stay in this client: Play Store links open in
 * the store app, links containing close hide the view, and any other link loads in the same view.
 */
package com.pelsatra.scanwords;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebAdViewClient extends WebViewClient
{   public WebAdViewClient(int i)
    {
        super();
        kind = i;
    }

    public void onPageFinished(WebView webView1, String s)
    {
        switch(kind)
        {
        default:
            super.onPageFinished(webView1, s);
            break;

        case 0: // '\0'
            AdModule admodule = Game.ads;
            if(Game.webView != null)
            {
                Bundle bundle = new Bundle();
                // The first entry of mWebUrlKeys is the one logged for both show and click events,
                // so the list must hold at least one key.
                bundle.putString("url", (String)admodule.mWebUrlKeys.get(0));
                Game.mFireBaseAnalytics.logEvent("WEB_VIEW_SHOW", bundle);
                Game.webView.setVisibility(0);
                Game.webView.bringToFront();
                admodule.adDisplayed();
            }
            break;
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView1, String url)
    {
        if (kind == 0) {
            String url1 = url;
            AdModule admodule = Game.ads;
            if (Game.webView != null)
                if (url1.startsWith("https://play.google.com/store/apps/details?id=")) {
                    String s1 = url1.split("=")[1];
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + s1));
                    Game.Instance.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", (String) admodule.mWebUrlKeys.get(0));
                    Game.mFireBaseAnalytics.logEvent("WEB_VIEW_CLICK", bundle);
                    Game.webView.setVisibility(4);
                    // Clearing url1 stops the loadUrl call below.
                    url1 = null;
                } else if (url1.contains("close")) {
                    Game.webView.setVisibility(4);
                    url1 = null;
                }
            if (url1 != null) webView1.loadUrl(url1);
            // Returning true means the WebView loads nothing by itself, so only the explicit
            // loadUrl call loads a page.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView1, url);
        }
    }

    private final int kind;
}
