/*
 * Reports whether a package is installed and launches route planning in one of three map apps.
 * Each launch sends an ACTION_VIEW intent with that app's URI scheme, pinned to its package, and
 * the destination name is percent-encoded with Uri.encode.
 */
package net.dravator.miniprogram

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** 用地图应用导航到目的地（GCJ-02 坐标） */
object MapNavigator {
    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that becomes false.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun navigateAmap(lat: Double, lng: Double, context: Context, address: String) =
        start(context, "com.autonavi.minimap", "amapuri://route/plan/?dlat=$lat&dlon=$lng&dname=${Uri.encode(address)}&dev=0&t=0")

    fun navigateBaiduMap(lat: Double, lng: Double, context: Context, address: String) =
        start(context, "com.baidu.BaiduMap", "baidumap://map/direction?destination=latlng:$lat,$lng|name:${Uri.encode(address)}&coord_type=gcj02&mode=driving")

    fun navigateTencentMap(lat: Double, lng: Double, context: Context, address: String) =
        start(context, "com.tencent.map", "qqmap://map/routeplan?type=drive&tocoord=$lat,$lng&to=${Uri.encode(address)}")

    /**
     * setPackage limits resolution to the named app. If no such app exists, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    private fun start(context: Context, packageName: String, uri: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName))
    }
}
