/*
 * Provider contract whose init(Application) is an overload, separate from IProvider's
 * init(Context).
 */
package com.dravator.basic.common.service

import android.app.Application

import com.alibaba.android.arouter.facade.template.IProvider

interface EsscService : IProvider {

    /**
     * 初始化
     */
    fun init(app: Application)
}
