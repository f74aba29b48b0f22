/*
 * Registers the bridge action "Scan" and forwards each call to the handler's scan method, passing
 * its context, JSON data and callback unchanged.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.bridge.actions.BusinessActionHandler
import net.dravator.miniprogram.bridge.actions.MiniProgramAction

class ScanAction(private val handler: BusinessActionHandler) : MiniProgramAction {
    override val name = "Scan"

    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        handler.scan(context, data, callback)
    }
}
