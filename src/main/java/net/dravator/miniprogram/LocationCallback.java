/*
 * Callbacks through which a location request reports its outcome: an address or null, a disabled
 * location service, or a missing permission.
 */
package net.dravator.miniprogram;

import android.content.Context;

import net.dravator.miniprogram.beans.MPAddressInfo;

public interface LocationCallback {

    /**
     * 定位请求回调相关
     */
    void onLocation(MPAddressInfo addressInfo);

    void onServiceClose(Context context, LocationCallback callback);

    void onNoPermission();
}
