/*
 * Provider contract with one call that takes a Context and a token string and returns nothing.
 */
package com.dravator.basic.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @ClassName PoliticsService
 */
interface PoliticsService : IProvider {

    fun openPolitics(context: Context, token: String)
}
