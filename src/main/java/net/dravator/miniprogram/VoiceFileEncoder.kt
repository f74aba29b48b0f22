/*
 * Reads the whole file into memory and encodes it. Any read error returns null instead of
 * throwing.
 */
package net.dravator.miniprogram

import android.util.Base64
import java.io.File

/** 录音文件的 Base64（NO_WRAP） */
object VoiceFileEncoder {
    fun encode(path: String): String? = try {
        Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }
}
