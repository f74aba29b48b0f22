/*
 * Declares a routed provider for location: one call reports an AddressInfo or null through a
 * callback, the other runs inside a FragmentActivity and reports a String or null.
 */
package com.dravator.basic.common.service

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider
import com.dravator.basic.common.http.bean.AddressInfo

interface AMapLocationService : IProvider {

    /**
     * 全局定位
     *
     * @param callback 定位结果[AddressInfo]
     */
    fun locate(context: Context, callback: (AddressInfo?) -> Unit)

    /**
     * Activity中单页面定位
     */
    fun locateInActivity(activity: FragmentActivity, requestCode: Int, isNeedPermission: Boolean, callback: (String?) -> Unit)
}
