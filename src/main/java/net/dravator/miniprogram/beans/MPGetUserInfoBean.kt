/*
 * Plain nullable holders for the user and location data handed to pages. There is a bean with the
 * current field names, a nested bean with older snake-case names, and an immutable location
 * record.
 */
package net.dravator.miniprogram.beans

/** GetUserInfo 给页面的用户信息 */
class MPGetUserInfoBean {
    var avatar: String? = null
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    /**
     * info carries the whole MPUserInfoBean next to the flattened avatar, id, name and phone.
     */
    var info: MPUserInfoBean? = null
    var userInfo: MPJsUserInfoBean? = null
}

/** 旧页面使用的用户字段名 */
class MPJsUserInfoBean {
    var userid: String? = null
    var picurl: String? = null
    var username: String? = null
    var telephone: String? = null
    var real_name: String? = null
    var m2ouid: String? = null
    var real_name_certificate: String? = null
    var userTokenKey: String? = null
    var user_identification: String? = null
    var sourceId: String? = null
}

/** GetLocation 给页面的位置 */
data class MPJsLocation(
    val latitude: Double,
    val longitude: Double,
    val province: String?,
    val city: String?,
    val district: String?,
    val address: String?
)
