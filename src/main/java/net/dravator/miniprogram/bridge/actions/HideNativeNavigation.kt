/*
 * Turns the isShow flag from the bridge into a call on a visibility setter, and the companion
 * factory binds that setter to a fragment's title bar.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.bridge.BridgeCallback

// Specific Action: HideNativeNavigation
class HideNativeNavigation(private val setVisible: (Boolean) -> Unit) : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // Null params, a non-object or a missing isShow key all yield false, so a malformed call
        // passes false to the setter.
        val isShow = params?.let {
            if (it.isJsonObject && it.asJsonObject.has("isShow")) {
                it.asJsonObject.get("isShow").asBoolean
            } else {
                false
            }
        } ?: false // Default to false if params are null or malformed

        setVisible.invoke(isShow)

    }

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2): HideNativeNavigation {
            return HideNativeNavigation({fragment.setTitleBarVisible(it)})
        }
    }
}
