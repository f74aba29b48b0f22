/*
 * A WebView that turns on JavaScript, DOM storage and file access when constructed, and lets
 * callers toggle geolocation afterwards.
 */
package net.dravator.miniprogram.core

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 系统 WebView：开启 JavaScript、DOM 存储与文件访问，定位可开关
 */
open class HAdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // 小程序离线包的入口页是 file:// 地址，API 30 起默认不许访问文件
        settings.allowFileAccess = true
    }

    /**
     * Toggles the settings flag only and can be called at any time after construction.
     */
    fun setGeolocationEnabled(enabled: Boolean) {
        settings.setGeolocationEnabled(enabled)
    }
}
