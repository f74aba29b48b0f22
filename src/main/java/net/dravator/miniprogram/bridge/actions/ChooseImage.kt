/*
 * Offers a three-item sheet: take a photo, pick from the gallery, or cancel. The chosen image is
 * copied and answered as an MPChooseFile, or the answer is null. The gallery path reuses
 * ChooseFile.copyPicked through the fragment's onPickResult. The camera path first asks for camera
 * permission, creates an output URI and waits on the fragment's onActivityResult.
 */
package net.dravator.miniprogram.bridge.actions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.google.gson.JsonElement
import net.dravator.miniprogram.ActionSheetDialog
import net.dravator.miniprogram.ActionSheetItem
import net.dravator.miniprogram.AppContextHolder
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.FileCopier
import net.dravator.miniprogram.MiniProgramFileChooser
import net.dravator.miniprogram.PermissionDialogUtils
import net.dravator.miniprogram.beans.MPChooseFile
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 拍照或从相册选图片，复制到缓存后应答 MPChooseFile；取消、拒绝或未选择为 null
 */
class ChooseImage(private val fragment: BaseWebViewFragment2) : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val activity = fragment.requireActivity()
        val sheet = ActionSheetDialog()
        sheet.dialogTag = activity.javaClass.simpleName
        sheet.hostFragmentManager = activity.supportFragmentManager
        // Item order matters: the click handler maps position 0 to the camera, 1 to the gallery
        // and anything else to a null answer.
        sheet.items = mutableListOf(ActionSheetItem("拍摄"), ActionSheetItem("从相册选择"), ActionSheetItem("取消"))
        sheet.onItemClickListener = ActionSheetDialog.OnItemClickListener { _, _, position ->
            when (position) {
                0 -> openCamera(callback)
                1 -> {
                    fragment.onPickResult = { ChooseFile.copyPicked(it, callback) }
                    fragment.takePhotoLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
                }
                else -> callback.success(null)
            }
        }
        // A dismissal of the sheet also answers null.
        sheet.onDismiss = { callback.success(null) }
        sheet.show(sheet.hostFragmentManager, sheet.dialogTag)
    }

    private fun openCamera(callback: BridgeCallback) {
        PermissionDialogUtils.requestPermissionsWithDialog(fragment, arrayOf(Manifest.permission.CAMERA),
            "使用此功能需要先授予相机权限，以正常使用拍摄图片视频、扫一扫等功能。") { granted ->
            val uri = if (granted) MiniProgramFileChooser.createImageUri(fragment.requireContext()) else null
            if (uri == null) {
                callback.success(null)
            } else {
                fragment.onActivityResult = { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // With EXTRA_OUTPUT the camera writes the photo to that uri rather than
                        // into the result, so the copy reads from the uri.
                        FileCopier(AppContextHolder.get()) { callback.success(MPChooseFile(it)) }.copy(arrayOf(uri))
                    } else {
                        callback.success(null)
                    }
                }
                // The read and write grant flags let the camera app write to the URI created
                // above.
                fragment.pickImageLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = ChooseImage(fragment)
    }
}
