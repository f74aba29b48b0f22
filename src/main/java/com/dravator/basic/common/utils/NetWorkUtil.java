/*
 * Classifies the active network as none, Wi-Fi or mobile.
 */
package com.dravator.basic.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetWorkUtil {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
