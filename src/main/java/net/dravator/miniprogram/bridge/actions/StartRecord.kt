/*
 * Starts audio recording through the shared RecorderManager once microphone permission is granted.
 * Each call first configures the recorder with the application context, MP3 format and the cache
 * directory. The injected permission requester then decides whether recording starts. Only a
 * denial produces a callback here, an MPVoiceBean flagged false; a granted start reports nothing,
 * leaving the result to the stop action.
 */
package net.dravator.miniprogram.bridge.actions

import android.Manifest
import android.content.Context
import com.google.gson.JsonElement
import com.zlw.main.recorderlib.recorder.RecordConfig
import net.dravator.miniprogram.AppContextHolder
import net.dravator.miniprogram.BaseFragment
import net.dravator.miniprogram.PermissionDialogUtils
import net.dravator.miniprogram.beans.MPVoiceBean
import net.dravator.miniprogram.bridge.BridgeCallback
import recorder.RecorderManager

/**
 * 开始录音
 * 未获得权限时回调 MPVoiceBean
 */
class StartRecord(
        private val permissionRequester: (String, (Boolean) -> Unit) -> Unit
) : MiniProgramAction {

    companion object {
        @JvmStatic
        fun create(fragment: BaseFragment): StartRecord {
            // The permission name argument is ignored; the dialog always asks for RECORD_AUDIO
            // with its own explanation text.
            val permissionRequester: (String, (Boolean) -> Unit) -> Unit = { _, onResult ->
                PermissionDialogUtils.requestPermissionsWithDialog(fragment, arrayOf(Manifest.permission.RECORD_AUDIO),
                        "应用获取您的麦克风权限用于录制音频") { onResult(it) }
            }
            return StartRecord(permissionRequester)
        }
    }

    override fun execute(
            context: Context,
            element: JsonElement?,
            callback: BridgeCallback
    ) {
        // Configuration runs before the permission request, so the recorder is set up even when
        // permission is later denied.
        RecorderManager.getInstance().init(AppContextHolder.get(), true)
        RecorderManager.getInstance().recordFormat = RecordConfig.RecordFormat.MP3
        RecorderManager.getInstance().cacheDir = AppContextHolder.get().cacheDir.path
        permissionRequester("") {
            if (it) {
                RecorderManager.getInstance().start()
            } else {
                callback.success(MPVoiceBean(null, false))
            }
        }
    }


}
