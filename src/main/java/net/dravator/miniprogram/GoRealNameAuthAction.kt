/*
 * Registers the bridge action "GoRealNameAuth" and forwards each call to the handler's
 * openRealNamePage, passing its context, JSON data and callback unchanged.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.bridge.actions.BusinessActionHandler
import net.dravator.miniprogram.bridge.actions.MiniProgramAction

class GoRealNameAuthAction(private val handler: BusinessActionHandler) : MiniProgramAction {
    override val name = "GoRealNameAuth"

    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        handler.openRealNamePage(context, data, callback)
    }
}
