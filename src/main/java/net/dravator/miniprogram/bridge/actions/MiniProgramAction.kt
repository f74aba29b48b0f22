package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback
import org.json.JSONException

// Interface for a specific Miniprogram Action (can be implemented by developers or specific added actions)
interface MiniProgramAction {
    val name: String
        get() = this.javaClass.simpleName


    // Execute the action.
    @Throws(JSONException::class)
    fun execute(context: Context, params: JsonElement?, callback: BridgeCallback)
}
