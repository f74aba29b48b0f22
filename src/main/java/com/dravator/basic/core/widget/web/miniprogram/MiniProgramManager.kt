/*
 * Opens a mini program through MiniAppLoader and turns each loader event into a MiniProgramState
 * for the callback. A loaded bean becomes Loading, download progress becomes Progress and a
 * download error becomes Error. Download start sends Opened followed by Url.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.content.Context
import net.dravator.miniprogram.BeanLoaded
import net.dravator.miniprogram.DownloadError
import net.dravator.miniprogram.DownloadProgress
import net.dravator.miniprogram.DownloadStart
import net.dravator.miniprogram.MiniAppLoader

/**
 * 打开小程序地址（或小程序码），按过程回调 MiniProgramState；Opened 总在 Url 之前，取不到时回调 Error
 */
object MiniProgramManager {

    fun open(context: Context, url: String?, callback: (MiniProgramState) -> Unit) {
        // A null URL returns at once with no callback; after this, url is non-null for the entry
        // URL below.
        MiniAppLoader.open(context, url ?: return) { event ->
            when (event) {
                is BeanLoaded -> callback(MiniProgramState.Loading(event.bean))
                is DownloadProgress -> callback(MiniProgramState.Progress(event.progress.toInt()))
                is DownloadStart -> {
                    // Opened is sent before Url within this branch, so a listener can rely on that
                    // order.
                    callback(MiniProgramState.Opened(event.bean))
                    callback(MiniProgramState.Url(MiniAppLoader.entryUrl(context, event.bean, url)))
                }
                is DownloadError -> callback(MiniProgramState.Error(event.message))
            }
        }
    }
}
