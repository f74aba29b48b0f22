package net.dravator.miniprogram.core

import android.content.Context
import android.util.AttributeSet
import net.dravator.miniprogram.AppCodeUtils
import net.dravator.miniprogram.DownloadStart
import net.dravator.miniprogram.MiniAppLoader
import net.dravator.miniprogram.beans.MPAppBean

/**
 * 小程序地址先取得小程序并准备离线包，回调页面开始监听后加载本地入口页；其他地址直接加载
 */
class MiniProgramWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HAdvancedWebView(context, attrs) {
    /** 第一个加载的小程序地址 */
    var miniProgramUrl: String? = null
    private var pageStartListener: ((MPAppBean) -> Unit)? = null

    override fun loadUrl(url: String) {
        if (!AppCodeUtils.isMiniProgramUrl(url)) {
            super.loadUrl(url)
            return
        }
        if (miniProgramUrl.isNullOrEmpty()) {
            miniProgramUrl = url
        }
        MiniAppLoader.open(context, url) { event ->
            if (event is DownloadStart) {
                pageStartListener?.invoke(event.bean)
                super.loadUrl(MiniAppLoader.entryUrl(context, event.bean, url))
            }
        }
    }

    fun setMiniProgramPageStartListener(listener: (MPAppBean) -> Unit) {
        pageStartListener = listener
    }
}
