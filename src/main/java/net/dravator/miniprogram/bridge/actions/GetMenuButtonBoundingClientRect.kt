/*
 * Returns a JSON object produced by a supplied function, and create wires that function to the
 * fragment's getExtraData.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.bridge.BridgeCallback
import org.json.JSONObject

class GetMenuButtonBoundingClientRect(private val onGetInfo: () -> JSONObject?) :
    MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // The function runs on every call, so the value is read fresh each time and may be null.
        callback.success(onGetInfo.invoke())
    }

    companion object {
       @JvmStatic
       fun create(fragment: BaseWebViewFragment2): GetMenuButtonBoundingClientRect {
            return GetMenuButtonBoundingClientRect {
                fragment.getExtraData()
            }
        }
    }
}
