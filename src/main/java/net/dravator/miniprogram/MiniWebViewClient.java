/*
 * Forwards navigation events to BaseWebViewFragment2: back-navigation state on start and finish,
 * view setup when a page finishes, load errors, and URL overrides that pass through
 * handleTenpayRedirect.
 */
package net.dravator.miniprogram;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MiniWebViewClient extends WebViewClient {
    public final BaseWebViewFragment2 page;

    public MiniWebViewClient(BaseWebViewFragment2 baseWebViewFragment) {
        this.page = baseWebViewFragment;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Focus and enabled state are restored before initViews; unlike onProgressChanged, this
        // call is not gated by pageLoaded.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);
        super.onPageFinished(webView, url);
        this.page.initViews();
        // Uses the page's own webView field, not the view passed in, to decide whether back
        // navigation is possible.
        this.page.onVisibilityChanged(this.page.webView.canGoBack());
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        this.page.onVisibilityChanged(webView.canGoBack());
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only http and https URLs mark the view as navigable before loading;
        // handleTenpayRedirect's result decides whether WebView cancels the load (true) or loads
        // it (false).
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            this.page.onVisibilityChanged(true);
        }
        return BaseWebViewFragment2.handleTenpayRedirect(webView, url);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Clearing pageLoaded lets onProgressChanged run initViews again for the next page; a null
        // request or URL falls through to a normal load.
        this.page.pageLoaded = false;
        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            if (url != null) {
                String uri = url.toString();
                if (!TextUtils.isEmpty(uri) && URLUtil.isNetworkUrl(uri)) {
                    this.page.onVisibilityChanged(true);
                }
                return BaseWebViewFragment2.handleTenpayRedirect(webView, uri);
            }
            return false;
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.page.onLoadError(errorCode);
    }
}
