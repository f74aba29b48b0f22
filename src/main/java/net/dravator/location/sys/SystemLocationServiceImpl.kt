/*
 * Exposes system location lookup as a routed SystemLocationService. requestLocation wraps the
 * caller's two lambdas in a LocationCallbackAdapter and hands it to LocationClient.instance, which
 * answers later through that adapter with an address or a missing-permission signal.
 */
package net.dravator.location.sys

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.http.bean.AddressInfo
import com.dravator.basic.common.service.SystemLocationService

@Route(path = "/system/service/SystemLocationService")
class SystemLocationServiceImpl : SystemLocationService {

    override fun init(context: Context?) {}

    override fun requestLocation(
        context: Context,
        rationalStr: String?,
        noPermissionCallback: () -> Unit,
        callback: (AddressInfo?) -> Unit,
    ) {
        LocationClient.instance.requestLocation(context, rationalStr, LocationCallbackAdapter(callback, noPermissionCallback))
    }

    /**
     * Bridges LocationClient's listener interface to plain lambdas, passing AddressInfo through
     * unchanged, null included.
     */
    class LocationCallbackAdapter(
        val back: (AddressInfo?) -> Unit,
        private val noPermission: () -> Unit,
    ) : LocationClient.LocationListener2 {
        override fun onLocation(addressInfo: AddressInfo?) {
            back.invoke(addressInfo)
        }

        override fun onNoPermission() {
            noPermission.invoke()
        }

    }
}
