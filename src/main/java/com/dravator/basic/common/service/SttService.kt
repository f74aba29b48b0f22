/*
 * Provider contract for recognition: recognize delivers a non-null String to its callback, and
 * start and stop are separate controls.
 */
package com.dravator.basic.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface SttService : IProvider {
    //开始语音识别
    fun recognize(context: Context, callback:(String) -> Unit)

    fun start()

    //结束语音识别
    fun stop()

}
