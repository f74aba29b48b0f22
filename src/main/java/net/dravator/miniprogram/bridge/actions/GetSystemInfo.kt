/*
 * Answers a bridge request with the device description that DeviceInfoUtils builds for the given
 * context, and ignores the request data.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context

import com.google.gson.JsonElement

import net.dravator.miniprogram.DeviceInfoUtils
import net.dravator.miniprogram.bridge.BridgeCallback

object GetSystemInfo : MiniProgramAction {
    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        val info = DeviceInfoUtils.buildDeviceInfoJson(context)
        callback.success(info)
    }
}
