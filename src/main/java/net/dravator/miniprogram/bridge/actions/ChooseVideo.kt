/*
 * Lets a mini-program get one video, either by recording with the camera or by choosing one from
 * the device, and reports the outcome through a BridgeCallback. execute shows a three-entry action
 * sheet, and the chosen entry routes to openCamera or openFilePicker. Each of those stores a
 * result handler on the hosting fragment and then starts an activity through one of the fragment's
 * launchers. Picked URIs are copied by FileCopier and returned as MPChooseFile. A cancel, a denial
 * or an empty result answers success(null) rather than an error.
 */
package net.dravator.miniprogram.bridge.actions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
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

class ChooseVideo(private val fragment: BaseWebViewFragment2) : MiniProgramAction {
    override fun execute(context: Context, element: JsonElement?, callback: BridgeCallback) {
        val appCompatActivity = fragment.requireActivity()
        val mActionSheetDialog = ActionSheetDialog()
        // The tag and the fragment manager come from the hosting activity, and the show call at
        // the end reads them back from the dialog itself.
        mActionSheetDialog.dialogTag = appCompatActivity.javaClass.simpleName
        mActionSheetDialog.hostFragmentManager = appCompatActivity.supportFragmentManager
        mActionSheetDialog.isCancelable = true
        mActionSheetDialog.isCanceledOnTouchOutside = true
        val shootItem = ActionSheetItem("拍摄")
        // The item list may start out null, so each add is guarded. Entries are added in order,
        // which gives position 0 to recording, 1 to the album and 2 to cancel, matching the when
        // below.
        if (mActionSheetDialog.items == null) {
            mActionSheetDialog.items = ArrayList()
        }
        mActionSheetDialog.items!!.add(shootItem)
        val albumItem = ActionSheetItem("从相册选择")
        if (mActionSheetDialog.items == null) {
            mActionSheetDialog.items = ArrayList()
        }
        mActionSheetDialog.items!!.add(albumItem)
        val cancelItem = ActionSheetItem("取消")
        if (mActionSheetDialog.items == null) {
            mActionSheetDialog.items = ArrayList()
        }
        mActionSheetDialog.items!!.add(cancelItem)
        // The click index picks the path, and the cancel entry reports success with no data rather
        // than an error.
        mActionSheetDialog.onItemClickListener = ActionSheetDialog.OnItemClickListener { _, _, position ->
            when (position) {
                0 -> openCamera(callback)
                1 -> openFilePicker(callback)
                2 -> {
                    callback.success(null)
                }
            }
        }
        // A back press or a tap outside the sheet also ends the call with success(null), so
        // dismissing the sheet this way still answers the caller.
        mActionSheetDialog.onCancelListener = DialogInterface.OnCancelListener {
            callback.success(null)
        }
        mActionSheetDialog.show(mActionSheetDialog.hostFragmentManager, mActionSheetDialog.dialogTag)
    }

    /**
     * Asks for the camera permission through an explaining dialog and then records a video; a
     * denial answers success(null).
     */
    private fun openCamera(callback: BridgeCallback) {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        PermissionDialogUtils.requestPermissionsWithDialog(
            fragment = fragment,
            permissions = permissions,
            explainText = "使用此功能需要先授予相机权限，以正常使用拍摄图片视频、扫一扫等功能。",
            onResult = { isGranted ->
                if (isGranted) {
                    // When a target URI can be made, the recorder writes there and that URI is
                    // used as the result. When it is null, the URI has to come from the returned
                    // intent instead.
                    val imageUri = MiniProgramFileChooser.createVideoUri(fragment.requireContext())
                    val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    if (null != imageUri) captureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        imageUri
                    )
                    // Lets the recording app read and write the URI passed to it.
                    captureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    // The handler is stored on the fragment before launch, so it is in place when
                    // the recording result comes back.
                    fragment.onActivityResult = { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            //处理返回的地址URI
                            val uris = mutableListOf<Uri>()
                            if (imageUri == null) {
                                val data = result.data
                                data?.data?.let {
                                    uris.add(it)
                                }
                            } else {
                                uris.add(imageUri)
                            }
                            if (uris.isNotEmpty()) {
                                // Copies the URIs through the application context and hands the
                                // copy result to the callback wrapped in MPChooseFile.
                                FileCopier(AppContextHolder.get()) {
                                    callback.success(MPChooseFile(it))
                                }.copy(uris.toTypedArray())
                            } else {
                                callback.success(null)
                            }
                        } else {
                            callback.success(null)
                        }
                    }
                    fragment.pickImageLauncher.launch(captureIntent)
                } else {
                    callback.success(null)
                }
            }
        )

    }

    /**
     * Opens a system picker filtered to openable video content, and the result goes to
     * handleActivityResult.
     */
    private fun openFilePicker(callback: BridgeCallback) {
        val intent = Intent()
            .apply {
                action = Intent.ACTION_GET_CONTENT
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "video/*" //过滤限制
            }
        fragment.onPickResult = { result ->
            handleActivityResult(result, callback)
        }
        fragment.takePhotoLauncher.launch(intent)
    }

    /**
     * The result code is not read; only the returned intent matters. Several picked items arrive
     * as clipData and are all collected, and otherwise the single data URI is used. No intent, or
     * an intent with no URIs, answers success(null).
     */
    private fun handleActivityResult(result: ActivityResult, callback: BridgeCallback) {
        val intent = result.data
        intent?.let {
            //处理返回的地址URI
            val uris = mutableListOf<Uri>()
            val clipData = it.clipData
            if (clipData != null) {
                val count = clipData.itemCount
                for (i in 0 until count) {
                    val item = clipData.getItemAt(i)
                    uris.add(item.uri)
                }
            } else {
                val data = it.data
                if (data != null) {
                    uris.add(data)
                }
            }
            if (uris.isNotEmpty()) {
                FileCopier(AppContextHolder.get()) {
                    callback.success(MPChooseFile(it))
                }.copy(uris.toTypedArray())
            } else {
                callback.success(null)
            }
        } ?: kotlin.run {
            callback.success(null)
        }
    }

    companion object {
        /**
         * JvmStatic factory, so Java callers can build the action from the fragment without going
         * through Companion.
         */
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2): ChooseVideo {
            return ChooseVideo(fragment)
        }
    }
}
