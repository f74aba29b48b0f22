/*
 * Suspending payment call that takes an Activity and an order string; its result is untyped Any?,
 * so callers must check it.
 */
package com.dravator.basic.common.service

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @ClassName PayAliService
 */
interface PayAliService : IProvider {

    suspend fun pay(context: Activity, orderInfo: String): Any?
}
