/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under a fixed built-in key and returns
 * Base64 without line breaks; key and text are UTF-8 encoded.
 */
package net.dravator.miniprogram

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding 加密，Base64 输出；页面用同一密钥解密
 */
object AesEncryptor {
    private const val KEY = "xhAppJSBridgeKey"

    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
