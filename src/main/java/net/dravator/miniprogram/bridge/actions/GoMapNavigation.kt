/*
 * Reads a destination from the params, converts it to GCJ-02 when coordType is 1, then on the UI
 * thread lists the installed map apps in an action sheet and starts navigation in the chosen one.
 * Each name added to mapList is both a sheet label and the key the click listener matches on, so
 * the two must stay in step. The callback succeeds once the sheet is shown, or right after a toast
 * when no map app is found.
 */
package net.dravator.miniprogram.bridge.actions

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonElement
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.dravator.miniprogram.ActionSheetDialog
import net.dravator.miniprogram.ActionSheetItem
import net.dravator.miniprogram.MapNavigator
import net.dravator.miniprogram.MenuItemClickListener
import net.dravator.miniprogram.bridge.BridgeCallback

object GoMapNavigation : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        if (params == null || !params.isJsonObject) {
            callback.error("参数格式错误")
            return
        }

        // Absent keys keep these defaults, so a request without coordinates passes 0,0 to the
        // navigator and one without coordType is treated as GCJ-02.
        var lat = 0.0
        var lng = 0.0
        var address = ""
        var coordType = 0

        if (params.asJsonObject.has("latitude")) lat = params.asJsonObject.get("latitude").asDouble
        if (params.asJsonObject.has("longitude")) lng = params.asJsonObject.get("longitude").asDouble
        if (params.asJsonObject.has("address")) address = params.asJsonObject.get("address").asString
        if (params.asJsonObject.has("coordType")) coordType = params.asJsonObject.get("coordType").asInt

        // 0: 默认（微信GCJ-02），1: 百度（BD-09）需要转换
        if (coordType == 1) {
            // Converts BD-09 to GCJ-02 in place, so every navigator below receives the converted
            // lat and lng.
            val x = lng - 0.0065
            val y = lat - 0.006
            val z = sqrt(x * x + y * y) - 2E-5 * sin(y * Math.PI * 3000.0 / 180.0)
            val theta = atan2(y, x) - 3E-6 * cos(x * Math.PI * 3000.0 / 180.0)
            val gcjLng = z * cos(theta)
            val gcjLat = z * sin(theta)
            lat = gcjLat
            lng = gcjLng
        }

        val safeContext = context

        (safeContext as? Activity)?.runOnUiThread {
            // Insertion order sets the sheet's item order, which the click handler relies on to
            // map a position back to an app.
            val mapList = mutableListOf<String>()
            if (MapNavigator.isAppInstalled(safeContext, "com.autonavi.minimap")) {
                mapList.add("高德地图")
            }
            if (MapNavigator.isAppInstalled(safeContext, "com.baidu.BaiduMap")) {
                mapList.add("百度地图")
            }
            if (MapNavigator.isAppInstalled(safeContext, "com.tencent.map")) {
                mapList.add("腾讯地图")
            }



            // With no map app found no sheet is shown, yet the call still reports success.
            if (mapList.isEmpty()) {
                Toast.makeText(safeContext, "未安装地图类应用", Toast.LENGTH_SHORT).show()
                callback.success(null)
                return@runOnUiThread
            }


            val dialog = ActionSheetDialog()
            val activity = safeContext as FragmentActivity
            with(dialog) {
                dialogTag = activity.javaClass.getSimpleName()
                hostFragmentManager = activity.supportFragmentManager
                isCancelable = true
                isCanceledOnTouchOutside = true
                // Example: with two apps installed the items are the two names followed by cancel.
                // Cancel sits at position 2, which fails the size check, so tapping it starts no
                // navigation.
                onItemClickListener = MenuItemClickListener { _, _, position ->
                    if (position >= 0 && position < mapList.size) {
                        when (mapList[position]) {
                            "高德地图" -> MapNavigator.navigateAmap(lat, lng, safeContext, address)
                            "百度地图" -> MapNavigator.navigateBaiduMap(lat, lng, safeContext, address)
                            "腾讯地图" -> MapNavigator.navigateTencentMap(lat, lng, safeContext, address)
                        }
                    }
                }
            }


            // Items may start out null, so the list is created on the first add.
            mapList.forEach { map ->
                if (dialog.items == null) {
                    dialog.items = ArrayList()
                }
                dialog.items?.add(ActionSheetItem(map))
            }

            // 添加"取消"选项
            if (dialog.items == null) {
                dialog.items = ArrayList()
            }
            dialog.items?.add(ActionSheetItem("取消"))

            // 显示对话框
            dialog.show(dialog.hostFragmentManager, dialog.dialogTag)
            callback.success(null)
        }
    }
}
