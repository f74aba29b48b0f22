/*
 * Script calls arrive off the UI thread, so exitFullscreen is posted to it. Without a host
 * activity nothing happens.
 */
package net.dravator.miniprogram

import android.webkit.JavascriptInterface

/** 页面的 _VideoEnabledWebView：全屏视频播放结束时退出全屏 */
class VideoEnabledBridgeAdapter(private val page: BaseWebViewFragment2) {
    @JavascriptInterface
    fun notifyVideoEnd() {
        page.hostActivity?.runOnUiThread { page.exitFullscreen() }
    }
}
