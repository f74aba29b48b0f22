/*
 * Base response with code and msg, extended by beans that add a payload. isSuccess is open so that
 * subclasses may redefine success.
 */
package net.dravator.miniprogram.beans

/**
 * 小程序接口返回的公共部分，code 200 为成功
 */
open class MPBaseResponse {
    var code: Int = 0
    var msg: String? = null

    open val isSuccess: Boolean
        get() = code == 200
}

/** 小程序信息接口的返回 */
class MPResponse : MPBaseResponse() {
    var obj: MPAppBean = MPAppBean()
}

/** 用户授权信息接口的返回，原样交给页面 */
class UserAuthorizedResponse : MPBaseResponse() {
    var data: Any? = null
}
