package net.dravator.miniprogram.bridge.actions

import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.google.gson.JsonElement
import net.dravator.miniprogram.beans.MPBright
import net.dravator.miniprogram.bridge.BridgeCallback

object GetBrightness : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // Throws ClassCastException if the context is not an Activity.
        val activity = context as Activity
        val jsMPBright = MPBright()
        // This is the window's own override, -1 when the window follows the system setting, which
        // is then read (0 to 255) and given on the same 0 to 1 scale.
        jsMPBright.brightness = activity.window.attributes.screenBrightness.takeIf { it >= 0 }
            ?: Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
        callback.success(jsMPBright)
    }
}
