/*
 * Provider contract for payment through the WeChat open SDK. registerApp sets up the API, and pay
 * suspends until it returns an untyped Any? result. handleIntent hands an incoming Intent to an
 * IWXAPIEventHandler and returns a Boolean.
 */
package com.dravator.basic.common.service

import android.app.Activity
import android.content.Intent

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * @ClassName PayWXService
 */
interface PayWXService : IProvider {

    suspend fun pay(context: Activity, wxAppId: String, orderInfo: String): Any?

    /**
     * 注册api
     */
    fun registerApp()

    /**
     * 回调
     */
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean
}
