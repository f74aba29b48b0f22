package net.dravator.miniprogram.core

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 系统 WebView：开启 JavaScript 与 DOM 存储，定位可开关
 */
open class HAdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun setGeolocationEnabled(enabled: Boolean) {
        settings.setGeolocationEnabled(enabled)
    }
}
