/*
 * Hashes the string's UTF-8 bytes and prints each byte as two hex digits, giving 32 characters.
 */
package net.dravator.miniprogram

import java.security.MessageDigest

/**
 * 请求签名：MD5（小写十六进制）
 */
object SignUtils {
    @JvmStatic
    fun sign(content: String): String =
        MessageDigest.getInstance("MD5").digest(content.toByteArray()).joinToString("") { "%02x".format(it) }
}
