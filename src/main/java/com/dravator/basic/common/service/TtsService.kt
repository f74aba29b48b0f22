/*
 * Provider contract for speech playback. speak takes a String plus callbacks, and only onStats and
 * callback may be null. stop, pause, resume and shutdown control playback, and getState reports it
 * as an Int.
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

@Suppress("PropertyName", "VariableName")
interface TtsService : IProvider {

    fun setSpeed(speed: Int)
    //开始播报
    fun speak(context: String, isSystemTts: Boolean, onStats: (() -> Unit)?, onProgress: (Int, Int, Int, String) -> Unit,
              onDone: () -> Unit,
              onStop: () -> Unit,
              onError: (Int, Int, Int) -> Unit,
              callback: ((String) -> Unit)?)
    fun shutdown()
    //结束播报
    fun stop()
    //暂停播报
    fun pause()
    //恢复播报
    fun resume()
    //播报状态
    fun getState(): Int
}
