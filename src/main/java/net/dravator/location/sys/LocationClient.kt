/*
 * Gets one location fix and turns it into an address for a listener. requestLocation checks for
 * either location permission. Without one, it asks for both through PermissionRequest when the
 * context is an Activity, and otherwise reports no permission. Once allowed, locate picks the
 * first enabled provider and asks for a single current fix on the main executor. It then resolves
 * the fix through Geocoder on a background thread before posting the result to the main thread.
 */
package net.dravator.location.sys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.dravator.basic.common.http.bean.AddressInfo
import com.dravator.basic.common.utils.PermissionRationale
import permission.PermissionRequest
import java.util.Locale
import kotlin.concurrent.thread

/**
 * 系统定位：没有定位权限时先请求（先显示说明文字），仍没有时回调 onNoPermission；
 * 有权限时取一次位置（GPS，否则网络），经 Geocoder 反查地址后回调 onLocation，取不到位置时为 null
 */
class LocationClient private constructor() {

    interface LocationListener2 {
        fun onLocation(addressInfo: AddressInfo?)
        fun onNoPermission()
    }

    fun requestLocation(context: Context, rationalStr: String?, listener: LocationListener2) {
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Either fine or coarse permission is enough, so a coarse-only grant still locates.
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            locate(context, listener)
        } else if (context !is Activity) {
            listener.onNoPermission()
        } else {
            PermissionRequest.with(context).permission(permissions[0]).permission(permissions[1])
                .interceptor(PermissionRationale().apply { message = rationalStr })
                .request { granted, _ -> if (granted.isEmpty()) listener.onNoPermission() else locate(context, listener) }
        }
    }

    @SuppressLint("MissingPermission")
    private fun locate(context: Context, listener: LocationListener2) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is tried before network; if both are off, the listener gets null without a fix being
        // requested.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
        if (provider == null) {
            listener.onLocation(null)
            return
        }
        LocationManagerCompat.getCurrentLocation(manager, provider, null, ContextCompat.getMainExecutor(context)) { location ->
            if (location == null) {
                listener.onLocation(null)
            } else {
                // Geocoder 查询会阻塞，放到后台线程
                thread {
                    val info = toAddressInfo(context, location)
                    // Posts back to the main thread, because this code runs on the background
                    // thread started above.
                    Handler(Looper.getMainLooper()).post { listener.onLocation(info) }
                }
            }
        }
    }

    private fun toAddressInfo(context: Context, location: Location) = AddressInfo().apply {
        latitude = location.latitude
        longitude = location.longitude
        // Any Geocoder failure or lack of a match leaves the address null, while latitude and
        // longitude are still set.
        address = runCatching {
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        }.getOrNull()
    }

    companion object {
        /**
         * Single shared instance; the constructor is private.
         */
        val instance = LocationClient()
    }
}
