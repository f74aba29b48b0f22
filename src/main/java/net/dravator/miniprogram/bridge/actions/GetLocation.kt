/*
 * Resolves the device location for the mini-program and asks for location permission when needed.
 * The overloads of get chain down to the one that calls LocationHelper. When that reports no
 * permission, the permissionRequester passed in at construction is asked, and on a grant the
 * lookup runs again. execute turns the result into MPJsLocation, or into an error when no address
 * info arrives. create builds a requester that shows the fragment's permission dialog for coarse
 * and fine location.
 */
package net.dravator.miniprogram.bridge.actions

import android.Manifest
import android.content.Context
import android.widget.Toast
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseFragment
import net.dravator.miniprogram.LocationCallback
import net.dravator.miniprogram.LocationHelper
import net.dravator.miniprogram.PermissionDialogUtils
import net.dravator.miniprogram.beans.MPAddressInfo
import net.dravator.miniprogram.beans.MPJsLocation
import net.dravator.miniprogram.bridge.BridgeCallback

class GetLocation(
    private val permissionRequester: (String?, (Boolean) -> Unit) -> Unit,
) :
    MiniProgramAction {
    /**
     * Passes no address and the given explain text. Latitude and longitude are reported only
     * together with address info.
     */
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        get(
            context,
            null,
            "需要定位权限以提供服务"
        ) { latitude: Double, longitude: Double, mpAddressInfo: MPAddressInfo? ->
            if (mpAddressInfo != null) {
                callback.success(
                    MPJsLocation(
                        latitude,
                        longitude,
                        mpAddressInfo.getProvince(),
                        mpAddressInfo.getCity(),
                        mpAddressInfo.getDistrict(),
                        mpAddressInfo.address
                    )
                )
            } else {
                callback.error("获取定位失败");
            }
        }
    }

    operator fun get(activity: Context, callback: (Double, Double, MPAddressInfo?) -> Unit) {
        get(activity, "", callback)
    }

    operator fun get(activity: Context, address: String?, callback: (Double, Double, MPAddressInfo?) -> Unit) {
        get(activity, address, "", callback)
    }

    /**
     * Its trailing block is the no-permission handler of the four-argument get. After a grant, it
     * restarts through the overload that takes an address, so a later missing permission leads to
     * another request.
     */
    operator fun get(
        activity: Context,
        address: String?,
        explain: String?,
        callback: (Double, Double, MPAddressInfo?) -> Unit
    ) {
        get(activity, address, callback) {
            permissionRequester.invoke(
                explain
            ) {
                if (it) {
                    get(activity, address, callback)
                } else {
                    // On denial the callback gets zeros and no info, and then the user is pointed
                    // to location settings along with a short toast.
                    callback.invoke(0.0, 0.0, null)
                    LocationHelper.showLocationSettingsDialog(activity)
                    Toast.makeText(activity, "暂无定位权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    operator fun get(
        activity: Context,
        address: String?,
        callback: (Double, Double, MPAddressInfo?) -> Unit,
        noPermissionCallback: () -> Unit,
    ) {
        // A null info object is reported with 0.0 for both coordinates, so the info object, not
        // the numbers, tells whether a location was found.
        LocationHelper.INSTANCE.requestLocation(activity, address, object : LocationCallback {
            override fun onLocation(mpAddressInfo: MPAddressInfo?) {
                callback.invoke(
                    mpAddressInfo?.latitude ?: 0.0,
                    mpAddressInfo?.longitude ?: 0.0,
                    mpAddressInfo
                );
            }

            override fun onNoPermission() {
                noPermissionCallback.invoke();
            }

            // When location services are off, the helper's own dialog is shown with the callback
            // that the helper supplied.
            override fun onServiceClose(context: Context, callback: LocationCallback) {
                LocationHelper.showOpenLocationDialog(context, callback);
            }
        })
    }

    companion object {
        /**
         * 使用fragment弹框询问用户授权定位权限
         *
         * @param fragment [BaseFragment]
         * @return [GetLocation]
         */
        @JvmStatic
        fun create(fragment: BaseFragment): GetLocation {
            // A null explain text falls back to a default request message, and the dialog's grant
            // result is passed straight to the requester's callback.
            return GetLocation({ explain, callback ->
                PermissionDialogUtils.requestPermissionsWithDialog(
                    fragment,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    explain ?: "应用获取您的位置权限用于获取定位信息",
                    onResult = { granted -> callback.invoke(granted) }
                )
            })
        }
    }
}
