/*
 * Holds a single pending file-chooser callback as process-wide mutable state. It is null when no
 * request is waiting.
 */
package net.dravator.miniprogram

import android.net.Uri
import android.webkit.ValueCallback

/** 等待应答的页面选文件请求（同一时间只有一个） */
object FileChooserState {
    var filePathCallback: ValueCallback<Array<Uri>>? = null
}
