/*
 * Describes one media file: path, name, type, size, optional cover and thumbnail data.
 */
package net.dravator.miniprogram.beans

import androidx.annotation.Keep

@Keep
data class MPMediaFile(
    var cover: String?  = null,
    var path: String?,
    var thumbBase64Data: String?,
    var name: String?,
    var fileType: String?,
    var size: Long = 0
)
