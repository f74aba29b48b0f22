/*
 * Navigates back in the fragment's WebView history when possible and otherwise closes the
 * activity; execute only runs the injected closure and never calls the callback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * webView 返回, 无法返回时关闭页面
 */
class WebViewGoBack(
    private val goback: () -> Unit
) : MiniProgramAction {
    override fun execute(context: Context, element: JsonElement?, callback: BridgeCallback) {
        goback()
    }

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = WebViewGoBack {
            // A null webView fails this check just like one with no history, so closeActivity
            // runs.
            if (fragment.webView?.canGoBack() == true) {
                fragment.webView.goBack()
            } else {
                fragment.closeActivity()
            }
        }
    }
}
