/*
 * Provider contract with one call that starts pushing to the given URL.
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface AliLivePushService : IProvider {
    fun startPush(url: String)
}
