/*
 * Intercepts loadUrl. Mini-program addresses are resolved by MiniAppLoader, whose events drive the
 * page-start listener and the load of the local entry page, or the error listener on failure.
 * Other addresses load directly. The first mini-program address is remembered in miniProgramUrl.
 */
package net.dravator.miniprogram.core

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebViewClient
import net.dravator.miniprogram.AppCodeUtils
import net.dravator.miniprogram.DownloadError
import net.dravator.miniprogram.DownloadStart
import net.dravator.miniprogram.MiniAppLoader
import net.dravator.miniprogram.beans.MPAppBean

/**
 * 小程序地址先取得小程序并准备离线包，回调页面开始监听后加载本地入口页；取不到时回调出错监听；其他地址直接加载
 */
class MiniProgramWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HAdvancedWebView(context, attrs) {
    /** 第一个加载的小程序地址 */
    var miniProgramUrl: String? = null
    private var pageStartListener: ((MPAppBean) -> Unit)? = null
    /** 小程序取不到（未知的小程序码、服务器不通、离线包下载失败）时回调，参数为 WebViewClient 的错误码 */
    var loadErrorListener: ((Int) -> Unit)? = null

    override fun loadUrl(url: String) {
        if (!AppCodeUtils.isMiniProgramUrl(url)) {
            super.loadUrl(url)
            return
        }
        // Set only once, so later mini-program loads in the same view keep the first address.
        if (miniProgramUrl.isNullOrEmpty()) {
            miniProgramUrl = url
        }
        MiniAppLoader.open(context, url) { event ->
            if (event is DownloadStart) {
                pageStartListener?.invoke(event.bean)
                // super.loadUrl skips this override, so the returned entry address is not checked
                // and resolved a second time.
                super.loadUrl(MiniAppLoader.entryUrl(context, event.bean, url))
            }
            // Every DownloadError is reported with the single code ERROR_HOST_LOOKUP.
            if (event is DownloadError) loadErrorListener?.invoke(WebViewClient.ERROR_HOST_LOOKUP)
        }
    }

    fun setMiniProgramPageStartListener(listener: (MPAppBean) -> Unit) {
        pageStartListener = listener
    }
}
