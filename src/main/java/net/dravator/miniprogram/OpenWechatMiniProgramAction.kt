/*
 * Registers the bridge action "OpenWechatMiniProgram" and forwards each call to the handler's
 * openWeChatMiniProgram, passing its context, JSON data and callback unchanged.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.bridge.actions.BusinessActionHandler
import net.dravator.miniprogram.bridge.actions.MiniProgramAction

class OpenWechatMiniProgramAction(private val handler: BusinessActionHandler) : MiniProgramAction {
    override val name = "OpenWechatMiniProgram"

    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        handler.openWeChatMiniProgram(context, data, callback)
    }
}
