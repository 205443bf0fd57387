// Stand-in for the BIGO Ads base WebViewClient: a WebViewClient with the SDK's render-process-gone hook.
package sg.bigo.ads.web;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    public void onRenderProcessGone(RenderProcessGoneDetail detail) {
    }
}
