/*
 * Provider contract whose init overrides IProvider's init(Context); authenticate reports a
 * nullable Boolean, so callers must handle true, false and null.
 */
package com.dravator.basic.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface WiiauthService : IProvider {

    /**
     * 初始化
     */
    override fun init(context: Context)

    /**
     * 认证
     */
    fun authenticate(context: Context, appId: String, appSecret: String, callback: (Boolean?) -> Unit)
}
