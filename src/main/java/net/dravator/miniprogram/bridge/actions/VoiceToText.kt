/*
 * Bridge action object for converting voice to text, reached through the MiniProgramAction execute
 * contract with context, arguments and callback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 语音转文本
 */
object VoiceToText : MiniProgramAction {
    override fun execute(context: Context, element: JsonElement?, callback: BridgeCallback) {
        TODO("Not yet implemented")
    }

}
