/*
 * Decodes Base64 audio from the data parameter, writes it to a fixed cache file and plays that
 * file with MediaPlayer.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import android.media.MediaPlayer
import android.util.Base64
import com.google.gson.JsonElement
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import net.dravator.miniprogram.AppContextHolder
import net.dravator.miniprogram.bridge.BridgeCallback

object PlayVoice : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // 检查参数是否有效
        if (params == null || !params.isJsonObject || !params.asJsonObject.has("data")) {
            callback.error("参数格式错误")
            return
        }
        var codeStr: String =  params.asJsonObject.get("data").asString ?: ""
        // Strips a data-URL header, so "data:audio/mp3;base64,SUQz" becomes "SUQz". A string
        // without the marker is kept whole.
        codeStr = codeStr.substringAfter("base64,")

        // 找到"//"的位置
        var indexOf = codeStr.indexOf("//")
        // Only text before "//" that is not Base64 is a prefix to cut; Base64 itself may hold "//".
        if (indexOf > 0 && !codeStr.substring(0, indexOf).matches(Regex("[A-Za-z0-9+/=\\s]*"))) {
            // 截取从"//"开始的字符串
            codeStr = codeStr.substring(indexOf)
        }
        // Any failure in decoding, writing or playback lands in the catch below and is reported
        // with the same message as bad params.
        try {
            // 尝试使用Base64解码
            val audioData = Base64.decode(codeStr, Base64.NO_CLOSE)
            // 创建文件对象
            val outFile = File(AppContextHolder.get().cacheDir, "voice.mp3")
            // Every call reuses voice.mp3 in the cache dir, so a new clip overwrites the previous
            // one.
            outFile.deleteOnExit()
            // 将解码后的数据写入文件
            val outputStream: OutputStream = FileOutputStream(outFile)
            outputStream.write(audioData)
            outputStream.close()
            // 使用MediaPlayer播放音频文件
            val mediaPlayer = MediaPlayer()
            FileInputStream(outFile).use { mediaPlayer.setDataSource(it.fd) }
            // The player releases itself only when playback completes.
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.prepare()
            mediaPlayer.start()
            // Success is reported once playback starts, not when it ends.
            callback.success(null)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.error("参数格式错误")
        }


    }
}
