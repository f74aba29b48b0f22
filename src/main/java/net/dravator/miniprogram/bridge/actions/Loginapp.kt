/*
 * Hands the request to MPZWService.loginapp, passing the context, the raw params and the callback
 * through.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.ServiceLocator
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.services.MPZWService

// Specific Action: Loginapp - Delegated to MPZWService
object Loginapp : MiniProgramAction { // params is JsonElement
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // The service is resolved on each call, and a null result from this chain is reported as
        // "not supported".
        ServiceLocator.loadService(MPZWService::class.java)?.loginapp(context, params, callback)
            ?: callback.error("not supported")
    }
}
