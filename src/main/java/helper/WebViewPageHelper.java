/*
 * Single shared instance whose page-finished hook does nothing, so calling it has no effect.
 */
package helper;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载完成的公共处理（目前无）
 */
public class WebViewPageHelper {

    private static final WebViewPageHelper INSTANCE = new WebViewPageHelper();

    public static WebViewPageHelper getInstance() {
        return INSTANCE;
    }

    public void onPageFinished(WebView webView) {
    }
}
