/*
 * Plain event types carrying a loaded app bean, a download start, a download progress or a
 * download error message.
 */
package net.dravator.miniprogram

import net.dravator.miniprogram.beans.MPAppBean

/** 小程序加载的事件（AppLoadObserver 发出） */
data class BeanLoaded(val bean: MPAppBean)

/** 离线包已就绪 */
data class DownloadStart(val bean: MPAppBean)

/** 离线包下载进度（0-100） */
data class DownloadProgress(val progress: Double)

data class DownloadError(val message: String?)
