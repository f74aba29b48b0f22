/*
 * Stops the shared recorder and turns its outcome into exactly one success callback. A
 * RecordCallback is registered before stop, so the result that stop delivers reaches this call's
 * BridgeCallback.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.beans.MPVoiceBean
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.VoiceFileEncoder
import recordlistener.RecordCallback
import recorder.RecorderManager
import java.io.File

/**
 * 结束录音
 */
object StopRecord : MiniProgramAction {
    override fun execute(
            context: Context,
            element: JsonElement?,
            callback: BridgeCallback
    ) {
        val mCallback = object : RecordCallback {
            // Errors are still reported through success, with an empty MPVoiceBean, never through
            // callback.error.
            override fun onError(error: String?) {
                callback.success(MPVoiceBean())
            }


            override fun onResult(file: File?) {
                if (file != null) {
                    // The bean carries both the file path and the encoded content; a null file
                    // falls back to an empty bean.
                    val encodedVoice = VoiceFileEncoder.encode(file.path)
                    callback.success(
                            MPVoiceBean(file.path).apply {
                                data = encodedVoice
                            }
                    )
                } else {
                    callback.success(MPVoiceBean())
                }
            }
        }

        RecorderManager.getInstance().setCallback(mCallback)
        RecorderManager.getInstance().stop()
    }



}
