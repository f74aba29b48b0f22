/*
 * Registers three result launchers at construction; each forwards its result to a replaceable
 * handler that does nothing by default.
 */
package net.dravator.miniprogram

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * 小程序页面的基类：页面选择文件、拍摄和申请权限用的结果启动器，每次启动前设置其处理函数
 */
open class BaseFragment : Fragment() {
    var onActivityResult: (ActivityResult) -> Unit = {}
    /**
     * Field initialisers register the launchers before the fragment is created, as the API
     * requires. pickImageLauncher reports to onActivityResult and takePhotoLauncher to
     * onPickResult.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResult(it) }

    var onPickResult: (ActivityResult) -> Unit = {}
    val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPickResult(it) }

    var onPermissionResult: (Map<String, Boolean>) -> Unit = {}
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionResult(it) }
}
