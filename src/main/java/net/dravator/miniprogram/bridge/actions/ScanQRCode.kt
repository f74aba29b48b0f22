/*
 * Scans through MPScanService when one is found. Otherwise it delegates to the "Scan" action with
 * the same params and callback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.dravator.miniprogram.ServiceLocator
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.services.MPScanService

object ScanQRCode : MiniProgramAction {

    /**
     * lazy caches the lookup result, null included, so the service is resolved only once.
     */
    private val scanService: MPScanService? by lazy { ServiceLocator.loadService(MPScanService::class.java) }

    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {

        val json = if (params!=null && params.isJsonObject) params.asJsonObject else null

        // True only when needResult exists and reads as the integer 1, so "needResult": 0 gives
        // false.
        val needResult = json?.has("needResult") == true && json.get("needResult").asInt == 1


        if (scanService != null) {

            scanService?.scan(context, needResult){callback.success(it)}

            return
        } else {
            ActionRegistry.startAction(context,"Scan",params,callback)
        }
    }
}
