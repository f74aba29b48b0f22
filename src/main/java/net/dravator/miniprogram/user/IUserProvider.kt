package net.dravator.miniprogram.user

/**
 * 宿主应用的用户：用户 id 与换取小程序用户的 token
 */
interface IUserProvider {
    fun getUserId(): String?

    /** 可能阻塞（网络请求），不在主线程调用 */
    fun getUserToken(): String?
}
