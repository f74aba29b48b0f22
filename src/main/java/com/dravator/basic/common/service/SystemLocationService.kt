/*
 * Provider contract for one location request that reports an AddressInfo or null, and calls a
 * separate no-argument callback when permission is missing.
 */
package com.dravator.basic.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.dravator.basic.common.http.bean.AddressInfo

interface SystemLocationService: IProvider {

    /**
     * 传key
     */
    fun requestLocation(context: Context, rationalStr: String?, noPermissionCallback: () -> Unit, callback: (AddressInfo?) -> Unit)
}
