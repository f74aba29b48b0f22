/*
 * Provider contract that exposes a single integer: the locally held version.
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @文件名 ：ConfigService
 */
interface ConfigService : IProvider {
    fun localVersion(): Int
}
