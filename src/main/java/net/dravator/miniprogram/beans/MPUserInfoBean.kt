/*
 * Holds the user profile that UserSessionManager caches and stores as JSON. Several getters
 * rewrite what is stored. mediaId prefers a switched media id, and phone decodes non-numeric
 * values as Base64. username and headimg return the pending unaudited value while their status is
 * 1, and separate accessors give the audited value. The remaining members are plain fields.
 */
package net.dravator.miniprogram.beans

import android.text.TextUtils
import net.dravator.miniprogram.Base64Table

open class MPUserInfoBean : MPBaseResponse(), Cloneable {
    var cloudToken: String? =null
    var myInviteCode: String? = null//当前用户的邀请码
    var inviteCode: String? = null
    /**
     * The getter turns null into "", so mediaId only needs an emptiness test.
     */
    var currentChangeMediaId: String? = null
        get() = field ?: ""
    /**
     * For example, currentChangeMediaId "m2" with stored "m1" returns "m2"; once it is null or ""
     * the result falls back to "m1", or "" when nothing is stored.
     */
    open var mediaId: String? = null
        get() = if (!TextUtils.isEmpty(currentChangeMediaId)) {
            currentChangeMediaId
        } else {
            field ?: ""
        }

    var phone: String? = null
        get() {
            if (!TextUtils.isEmpty(field)) {
                val str = field!!
                // Only a string made entirely of digits counts as numeric; anything with a space,
                // "+" or a letter is decoded.
                val notNumeric = if (!TextUtils.isEmpty(str)) !Regex("[0-9]+").matches(str) else true
                if (notNumeric) {
                    // 非纯数字的手机号视为 Base64 编码，解码后返回
                    val encoded = field
                    if (TextUtils.isEmpty(encoded)) {
                        return null
                    }
                    val chars = encoded!!.toCharArray()
                    var length = chars.size
                    for (c in chars) {
                        if (c > '\u00ff' || Base64Table.DECODE_TABLE[c.code] < 0) {
                            length--
                        }
                    }
                    // Every 4 valid characters give 3 bytes, a remainder of 3 adds 2 and a
                    // remainder of 2 adds 1; for example, 10 characters give 6 + 1 = 7 bytes.
                    var outLength = length / 4 * 3
                    val remainder = length % 4
                    if (remainder == 3) {
                        outLength += 2
                    }
                    if (remainder == 2) {
                        outLength++
                    }
                    val bytes = ByteArray(outLength)
                    var outIndex = 0
                    // bits counts the low bits of accumulator not yet written out.
                    var accumulator = 0
                    var bits = 0
                    for (c in chars) {
                        val value: Int = if (c > '\u00ff') {
                            -1
                        } else {
                            Base64Table.DECODE_TABLE[c.code].toInt()
                        }
                        if (value >= 0) {
                            val newBits = bits + 6
                            accumulator = accumulator shl 6 or value
                            // Each character adds 6 bits, and once 8 are available one byte is
                            // emitted, so bits drops by 2; the trace 0→6, 6→4, 4→2, 2→0 turns 4
                            // characters into 3 bytes.
                            if (newBits >= 8) {
                                bits -= 2
                                // The mask keeps just that byte, so older bits still in the
                                // accumulator do not matter.
                                bytes[outIndex] = (accumulator shr bits and 0xff).toByte()
                                outIndex++
                            } else {
                                bits = newBits
                            }
                        }
                    }
                    // Checks that both passes agree; this throws Error, which a catch of Exception
                    // does not stop.
                    if (outIndex != outLength) {
                        throw Error("Miscalculated data length (wrote " + outIndex + " instead of " + outLength + ")")
                    }
                    // Kotlin's String(ByteArray) reads the bytes as UTF-8.
                    return String(bytes)
                }
            }
            // Digit-only, null and empty values are returned unchanged.
            return field
        }
    var phoneNum: String? = null
    var realname: String? = null

    // 以下字段用于修改审核流程
    private var username: String? = null

    fun getUsername(): String? {
        // Any status other than 1 returns the audited name, even when usernameUnaudit is set.
        return if (usernameStatus == 1) {// 状态为1时返回修改后未审核的值
            usernameUnaudit
        } else {
            username
        }
    }

    /**
     * Writes only the audited name; a pending change lives in usernameUnaudit.
     */
    fun setUsername(username: String?) {
        this.username = username
    }

    fun getUsernameAudited(): String? {
        return username
    }

    private var headimg: String? =null

    fun getHeadimg(): String? {
        // Works the same way as getUsername, using headimgStatus and headimgUnaudit.
        return if (headimgStatus == 1) {// 状态为1时返回修改后未审核的值
            headimgUnaudit
        } else {
            headimg
        }
    }

    fun setHeadimg(headimg: String?) {
        this.headimg = headimg
    }

    fun getHeadimgAudited(): String? {
        return headimg // 获取已审批的headimg
    }

    var comment: String? = null
    var auditStatus: Int = 0

    var usernameUnaudit: String? = null // 修改后的名字
    var headimgUnaudit: String? = null // 修改后的head

    var usernameStatus: Int = 0 // 名字修改审核状态
    var headimgStatus: Int = 0 // 头像修改审核状态

    var passport: Int = 0 // 认证类型
    /**
     * This is true only when passport is exactly 1.
     */
    val isPassPortUser: Boolean
        get() = passport == 1
    var lesseeCode: String? = null // 企业代码
    var us: String? = null //登陆口令
    var id: String? = null//用户id
    var password: String? = null
    var userLoginPassWord: String? = null
    /**
     * Reads back "" rather than null when unset or empty.
     */
    var m2oId: String? = null
        get() {
            return if (TextUtils.isEmpty(field)) {
                ""
            } else {
                field
            }
        }

    var utoken: String? = null

    var xcToken: String? = null
    /**
     * Java callers see getIsParty/setIsParty instead of the default isParty/setParty; the same
     * holds for the other two flags below.
     */
    @get:JvmName("getIsParty")
    @set:JvmName("setIsParty")
    var isParty: String? = null
    var verifyState: Int = 0 //认证状态
    var verifyType: Int = 0 //认证类型
    @get:JvmName("getIsVipAuthentication")
    @set:JvmName("setIsVipAuthentication")
    var isVipAuthentication: String? = null //是否为认证大V
    var grade: String? = null
    var accountId: String? = null

    var sex: Int = 0// 性别(1.男，2.女, 0.保密)
    val sexStr: String
        get() = when (this.sex) {
            1 -> "男"
            2 -> "女"
            0 -> "保密"
            else -> "保密"
        }

    var availableIntegral: Int = 0 //可用积分
    var fansNum: Int = 0 //粉丝数
    var sourceId: String? = null
    var background: String? = null // 背景图

    var integral: String? = null
    var trafficStatus: Int = 0 // 流量主状态
    var createWay: Int = 0 // 注册方式
    var ucUserId: String? = null

    // 超级vip
    @get:JvmName("getIsSuperVip")
    @set:JvmName("setIsSuperVip")
    var isSuperVip: Int = 0 // 是否是超级Vip：0==不是

    var openId: String? = null
    var tokenInfo: MPTokenInfoBean? = null
}
