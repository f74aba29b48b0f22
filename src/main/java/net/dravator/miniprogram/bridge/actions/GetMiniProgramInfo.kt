/*
 * Answers a bridge request for mini-program metadata. When the request object carries "code", the
 * code is turned into an app code and AppLoader fetches that app's JSON in a new coroutine, and
 * the JSON is parsed with the shared Gson. Otherwise the injected provider is asked for the
 * current app. Results reach the page only through the BridgeCallback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import net.dravator.miniprogram.AppCodeUtils
import net.dravator.miniprogram.AppLoader
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.beans.MPAppBean
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * Provides current mini-program info, or loads specified app json by code.
 */
class GetMiniProgramInfo(
    private val onGetInfo: () -> MPAppBean?
) : MiniProgramAction {

    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        // Load another app by code
        if (data != null && data.isJsonObject && data.asJsonObject.has("code")) {
            val code = data.asJsonObject["code"].asString
            val appCode = AppCodeUtils.getAppCode(code)
            
            // AppLoader hands this lambda the raw app JSON. A parse exception and a null parse
            // result both end in the same error message.
            val appCallback: (String) -> Unit = { appStr ->
                var result: MPAppBean? = null
                try {
                    result = gson.fromJson(appStr, MPAppBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (result != null) {
                    callback.success(result)
                } else {
                    callback.error("Failed to get or parse MiniProgram info for code: $appCode")
                }
            }

            // Load the app json in the background
            CoroutineScope(SupervisorJob()).launch(block = AppLoader(context, appCode, appCallback))
        } else {
            // Current app info
            callback.success(onGetInfo())
        }
    }

    companion object {

        /**
         * A single Gson instance is reused by every load callback instead of being built per
         * request.
         */
        private val gson: Gson = Gson()

        @JvmStatic
        fun create(fragment: BaseWebViewFragment2): GetMiniProgramInfo = GetMiniProgramInfo {
            // The fragment's params are read on each request, so the answer follows the current
            // params. Params that are not an MPAppBean are reported as a successful null.
            fragment.getParams() as? MPAppBean
        }
    }
}
