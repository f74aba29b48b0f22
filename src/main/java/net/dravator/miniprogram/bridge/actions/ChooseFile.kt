/*
 * Lets the page pick files of any type, possibly several, then copies them and answers with an
 * MPChooseFile, or null when nothing came back. copyPicked is static so that the image action can
 * reuse it for its gallery result.
 */
package net.dravator.miniprogram.bridge.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.google.gson.JsonElement
import net.dravator.miniprogram.AppContextHolder
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.FileCopier
import net.dravator.miniprogram.beans.MPChooseFile
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 选择文件（可多选），复制到缓存后应答 MPChooseFile；未选择为 null
 */
class ChooseFile(private val fragment: BaseWebViewFragment2) : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, and
        // EXTRA_ALLOW_MULTIPLE allows several files.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // This handler is assigned before the launch and overwrites any handler an earlier call
        // left on the shared fragment.
        fragment.onPickResult = { copyPicked(it, callback) }
        fragment.takePhotoLauncher.launch(intent)
    }

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = ChooseFile(fragment)

        /** 选择结果（多选在 clipData 中）复制后应答，没有文件时为 null */
        fun copyPicked(result: ActivityResult, callback: BridgeCallback) {
            val data = result.data
            val clip = data?.clipData
            // Example: three picked files arrive in clipData with itemCount 3, giving three URIs;
            // a single pick may arrive only in data.data; a cancel gives an empty list.
            val uris: List<Uri> = when {
                result.resultCode != Activity.RESULT_OK -> emptyList()
                clip != null -> (0 until clip.itemCount).map { clip.getItemAt(it).uri }
                else -> listOfNotNull(data?.data)
            }
            if (uris.isEmpty()) callback.success(null)
            else FileCopier(AppContextHolder.get()) { callback.success(MPChooseFile(it)) }.copy(uris.toTypedArray())
        }
    }
}
