/*
 * Lookup table built once: each Base64 alphabet character's code indexes its value from 0 to 63.
 */
package net.dravator.miniprogram

/** Base64 解码表：字符（≤ U+00FF）到 6 位值，其他为 -1 */
object Base64Table {
    @JvmField
    val DECODE_TABLE: ByteArray = ByteArray(256) { -1 }.also { table ->
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".forEachIndexed { i, c -> table[c.code] = i.toByte() }
    }
}
