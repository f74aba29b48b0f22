/*
 * Copies each chosen content URI into a cache subfolder on a new thread and drops any URI that
 * fails. The list of MPMediaFile results is then handed to the callback on the main looper.
 */
package net.dravator.miniprogram

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import net.dravator.miniprogram.beans.MPMediaFile
import java.io.File

/** 把选中的文件复制到应用缓存目录（后台线程），完成后在主线程回调一次 */
class FileCopier(private val context: Context, private val callback: (List<Any>) -> Unit) {

    fun copy(uris: Array<Uri>) {
        Thread {
            // mapNotNull keeps the input order and skips failures. Three URIs with one unreadable
            // give a two-element list. An empty array still yields one callback, with an empty
            // list.
            val files = uris.mapNotNull { copyOne(it) }
            Handler(Looper.getMainLooper()).post { callback(files) }
        }.start()
    }

    private fun copyOne(uri: Uri): MPMediaFile? = try {
        val resolver = context.contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        val dir = File(context.cacheDir, "choose").apply { mkdirs() }
        // The millisecond prefix keeps copies of a same-named file apart when they are made at
        // different times.
        val file = File(dir, "${System.currentTimeMillis()}_$name")
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        MPMediaFile(path = file.path, thumbBase64Data = null, name = name, fileType = resolver.getType(uri), size = file.length())
    } catch (e: Exception) {
        null
    }
}
