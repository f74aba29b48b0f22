/*
 * Compile-time constants shared by the mini-program service calls.
 */
package net.dravator.miniprogram

/**
 * 小程序服务的配置：接口密钥、主机（Retrofit 的 baseUrl）与站点
 */
object AppConfig {
    const val APP_SIGN = "mp-sign-secret"
    const val APP_HOST = "https://mp.example/"
    const val APP_SITE = "93b1114d5bd3743758e2a185e5b99582"
}
