package net.dravator.nuiali

/**
 * 语音识别访问令牌；expireTime 为有效毫秒数
 */
data class Token(val appKey: String?, val token: String?, val expireTime: Long)
