/*
 * Bridge action that reads a brightness value from the JSON arguments and writes it into the
 * hosting Activity window's layout attributes, then reports success with no payload.
 */
package net.dravator.miniprogram.bridge.actions

import android.app.Activity
import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 设置屏幕亮度方法, 参数为{brightness}
 * 错误时调用 callback.error
 */
object SetBrightness : MiniProgramAction {
    override fun execute(
            context: Context,
            element: JsonElement?,
            callback: BridgeCallback
    ) {
        // Missing, non-object or brightness-less arguments end here with an error and leave the
        // window untouched.
        if (element == null || !element.isJsonObject || !element.asJsonObject.has("brightness")) {
            callback.error("参数格式错误")
            return
        }
        val brightness = element.asJsonObject["brightness"].asFloat
        (context as Activity).window.apply {
            attributes = attributes.apply {
                screenBrightness = brightness
            }
        }
        callback.success(null)
    }

}
