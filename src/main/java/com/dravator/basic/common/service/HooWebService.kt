/*
 * Provider contract with one call that opens a URL string using a Context.
 */
package com.dravator.basic.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @ClassName HooWebService
 */
interface HooWebService: IProvider {

    fun openUrl(context: Context, url:String)
}
