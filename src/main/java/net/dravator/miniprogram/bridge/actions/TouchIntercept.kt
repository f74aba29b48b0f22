/*
 * Passes a boolean from the bridge arguments to an injected handler. The create factory wires it
 * to the fragment WebView's requestDisallowInterceptTouchEvent, so true keeps parent views from
 * intercepting its touches.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * webView 禁止父控件事件拦截
 */
class TouchIntercept(
    private val intercept: (Boolean) -> Unit
) : MiniProgramAction {
    override fun execute(context: Context, element: JsonElement?, callback: BridgeCallback) {
        // Defaults to true when the argument is missing, is not an object or lacks isIntercept; no
        // callback is sent in any case.
        var isIntercept = true
        if (element != null && element.isJsonObject) {
            val jsonObject = element.asJsonObject
            if (jsonObject.has("isIntercept")) {
                isIntercept = jsonObject["isIntercept"].asBoolean
            }
        }
        intercept(isIntercept)
    }

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = TouchIntercept {
            fragment.webView.requestDisallowInterceptTouchEvent(it)
        }
    }
}
