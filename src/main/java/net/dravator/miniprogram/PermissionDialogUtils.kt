/*
 * Runs a permission request through the fragment's launcher while a description dialog is shown.
 * The per-permission results are then reduced to one boolean.
 */
package net.dravator.miniprogram

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 申请运行时权限；系统对话框出现时在顶部显示用途说明
 */
object PermissionDialogUtils {

    /** 已全部授予时立即回调 true；否则申请，全部授予才回调 true */
    fun requestPermissionsWithDialog(
        fragment: BaseFragment,
        permissions: Array<String>,
        explainText: String,
        onResult: (Boolean) -> Any?
    ) {
        val context = fragment.requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            onResult(true)
            return
        }
        val dialog = PermissionDescriptionDialog(context, explainText)
        dialog.show()
        // The hook is stored on the fragment before launching, so a later request replaces it. An
        // empty result map, which all() alone would accept, counts as denial.
        fragment.onPermissionResult = { result ->
            dialog.dismiss()
            onResult(result.isNotEmpty() && result.values.all { it })
        }
        fragment.permissionLauncher.launch(permissions)
    }
}
