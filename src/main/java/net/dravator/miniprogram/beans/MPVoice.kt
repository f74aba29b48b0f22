/*
 * Open holder whose data stays null until it is set.
 */
package net.dravator.miniprogram.beans

/** 录音结果：Base64 编码的音频 */
open class MPVoice {
    var data: String? = null
}
