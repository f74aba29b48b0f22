/*
 * A Tencent X5 WebView that turns on JavaScript and DOM storage when created and loads pages with
 * a cache choice made on each call.
 */
package com.dravator.basic.core.widget.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 网页控件：开启 JavaScript 与 DOM 存储
 */
public class X5AdvancedWebView extends WebView {

    public X5AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 加载网页；noCache 为 true 时不用缓存，从网络加载（首次打开、重试、刷新）
     */
    public void loadWebUrl(String url, boolean noCache) {
        // The cache mode is a lasting setting: it stays in force for later loads, including ones
        // not made through this method, until it is changed.
        getSettings().setCacheMode(noCache ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        loadUrl(url);
    }
}
