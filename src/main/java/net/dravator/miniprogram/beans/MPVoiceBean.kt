/*
 * Voice result carrying a file path and a permission flag defaulting to true.
 */
package net.dravator.miniprogram.beans

class MPVoiceBean(var filePath: String? = null,
                  var permission: Boolean? = true):MPVoice()
