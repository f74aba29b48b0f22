/*
 * Receives page script calls on a WebView background thread and hops to the activity's UI thread.
 * There it parses the parameters with Gson and dispatches to ActionRegistry. The answer goes back
 * by evaluating JavaScript in the same WebView.
 */
package net.dravator.miniprogram

import android.app.Activity
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.core.MiniProgramWebView
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 页面的 xhAppJSBridge：xhAppJSBridge.invoke(动作名, 参数 JSON, 回调 id)。
 * 动作在主线程执行，应答由 xhAppJSBridgeCallback(id, 成功与否, 结果) 交回页面，每个 id 只应答一次
 */
class NativeJsBridge(private val activity: Activity?, private val webView: MiniProgramWebView?, private val gson: Gson) {

    @JavascriptInterface
    fun invoke(action: String, params: String?, callbackId: String?) {
        // Without an activity the call is dropped, and the page never gets an answer.
        val host = activity ?: return
        val callback = PageCallback(callbackId)
        host.runOnUiThread {
            try {
                // Empty or null params become null. Malformed JSON throws, and the page is
                // answered through error.
                val json = if (params.isNullOrEmpty()) null else gson.fromJson(params, JsonElement::class.java)
                ActionRegistry.startAction(host, action, json, callback)
            } catch (e: Exception) {
                callback.error(e.message ?: e.toString())
            }
        }
    }

    private inner class PageCallback(private val id: String?) : BridgeCallback {
        private val answered = AtomicBoolean()

        /**
         * JSON values already in text form are inlined unchanged. Anything else is
         * Gson-serialized, so a String "ok" arrives quoted and null arrives as null.
         */
        override fun success(result: Any?) = answer(true, when (result) {
            is JSONObject, is JSONArray, is JsonElement -> result.toString()
            else -> gson.toJson(result)
        })

        override fun error(message: String) = answer(false, gson.toJson(message))

        private fun answer(ok: Boolean, payload: String) {
            // compareAndSet lets only the first success or error through, even across threads.
            if (!answered.compareAndSet(false, true)) return
            // Gson encodes the id as a quoted string or null. The window.xhAppJSBridgeCallback
            // guard skips pages that have no handler.
            val js = "window.xhAppJSBridgeCallback && xhAppJSBridgeCallback(${gson.toJson(id)}, $ok, $payload)"
            webView?.post { webView.evaluateJavascript(js, null) }
        }
    }
}
