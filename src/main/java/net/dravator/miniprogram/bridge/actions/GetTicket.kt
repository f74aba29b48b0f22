/*
 * Forwards a ticket request, with its raw data and callback, to the MPZWService that
 * ServiceLocator loads. When that lookup yields no service, the callback gets the error "not
 * supported".
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context

import com.google.gson.JsonElement

import net.dravator.miniprogram.ServiceLocator
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.services.MPZWService

object GetTicket : MiniProgramAction {
    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        ServiceLocator.loadService(MPZWService::class.java)?.getTicket(context, data, callback)
            ?: callback.error("not supported")
    }
}
