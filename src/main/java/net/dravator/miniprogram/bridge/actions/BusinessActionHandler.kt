/*
 * Declares the host-implemented handlers for five bridge actions. Each one receives the calling
 * context and the page's raw JSON argument, which may be null, and must answer through the given
 * BridgeCallback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 由宿主实现的业务动作：实名认证、自定义事件、微信小程序、扫码、分享
 */
interface BusinessActionHandler {
    fun openRealNamePage(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun appHandleEvent(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun openWeChatMiniProgram(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun scan(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun shareInfo(context: Context, data: JsonElement?, callback: BridgeCallback)
}
