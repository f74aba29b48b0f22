/*
 * Records microphone audio with MediaRecorder into a timestamped .aac file under cacheDir, or
 * under the app's cache directory when cacheDir is unset. A single shared instance comes from
 * getInstance. When cacheDir is unset, init must run before start, because start then reads the
 * stored context. stop clears the recorder, reports the file or an error through the callback, and
 * releases the recorder in every case.
 */
package recorder

import android.content.Context
import android.media.MediaRecorder
import com.zlw.main.recorderlib.recorder.RecordConfig
import recordlistener.RecordCallback
import java.io.File

/**
 * 录音（MediaRecorder，AAC_ADTS）到 cacheDir；stop 总会回调结果，未在录音时为 null
 */
class RecorderManager private constructor() {
    var recordFormat: RecordConfig.RecordFormat = RecordConfig.RecordFormat.MP3
    var cacheDir: String? = null
    private var context: Context? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var callback: RecordCallback? = null

    fun init(context: Context, showLog: Boolean) {
        // Keeps the application context rather than the one passed in, so the shared instance does
        // not hold on to an Activity.
        this.context = context.applicationContext
    }

    fun setCallback(callback: RecordCallback) {
        this.callback = callback
    }

    fun start() {
        val out = File(cacheDir ?: context!!.cacheDir.path, "record_${System.currentTimeMillis()}.aac")
        recorder = MediaRecorder().apply {
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare, or it throws IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(out.path)
            prepare()
            start()
        }
        // If prepare or start throws, neither recorder nor file is updated.
        file = out
    }

    fun stop() {
        val current = recorder
        if (current == null) {
            callback?.onResult(null)
            return
        }
        // Cleared before stopping, so a second stop, even one after a failure, reports null
        // instead of stopping the same recorder twice.
        recorder = null
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stop follows start at once; that case goes to onError.
            current.stop()
            callback?.onResult(file)
        } catch (e: Exception) {
            callback?.onError(e.message)
        } finally {
            current.release()
        }
    }

    companion object {
        private val instance = RecorderManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
