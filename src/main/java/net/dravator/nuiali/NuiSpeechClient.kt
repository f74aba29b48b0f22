/*
 * Builds a speech-recognition client from Builder options. On start it fetches an access token
 * through the configured TokenLoader, then initializes the NativeNui engine with a JSON string of
 * the token and options. The engine's result code is passed to the caller.
 */
package net.dravator.nuiali

import android.app.Activity
import com.alibaba.idst.nui.NativeNui
import org.json.JSONObject
import speech.SpeechClient

/**
 * 阿里云 NUI 语音识别客户端：保存识别参数（中间结果、标点、数字规整、静音检测、开始与结束的最长静音毫秒）；
 * start 时取访问令牌，以令牌和参数初始化识别引擎，结果码交给回调（NativeNui.SUCCESS 为成功）
 */
class NuiSpeechClient private constructor(private val options: Builder) : SpeechClient<NativeNui> {

    val engine = NativeNui()

    fun start(onStart: (Int) -> Unit) {
        // With no tokenLoader set nothing happens and onStart is never called; a cached token
        // answers at once, otherwise the answer comes after loading.
        options.tokenLoader?.getToken { token -> onStart(engine.initialize(params(token))) }
    }

    /**
     * A null appKey or token leaves that key out, because JSONObject.put removes the key when the
     * value is null.
     */
    private fun params(token: Token) = JSONObject()
        .put("app_key", token.appKey)
        .put("token", token.token)
        .put("enable_intermediate_result", options.intermediateResult)
        .put("enable_punctuation_prediction", options.punctuation)
        .put("enable_inverse_text_normalization", options.textNormalization)
        .put("enable_voice_detection", options.voiceDetection)
        .put("max_start_silence", options.startSilence)
        .put("max_end_silence", options.endSilence)
        .toString()

    class Builder(val activity: Activity) {
        var tokenLoader: TokenLoader? = null
        // Defaults: every feature is off and both silence limits are 0 until set.
        var intermediateResult = false
        var punctuation = false
        var textNormalization = false
        var voiceDetection = false
        var startSilence = 0L
        var endSilence = 0L

        fun tokenLoader(loader: TokenLoader) = apply { tokenLoader = loader }
        fun intermediateResult(enable: Boolean) = apply { intermediateResult = enable }
        fun punctuation(enable: Boolean) = apply { punctuation = enable }
        fun textNormalization(enable: Boolean) = apply { textNormalization = enable }
        fun voiceDetection(enable: Boolean) = apply { voiceDetection = enable }
        fun startSilence(ms: Long) = apply { startSilence = ms }
        fun endSilence(ms: Long) = apply { endSilence = ms }
        fun build(): SpeechClient<*> = NuiSpeechClient(this)
    }

    companion object {
        fun builder(activity: Activity) = Builder(activity)
    }
}
