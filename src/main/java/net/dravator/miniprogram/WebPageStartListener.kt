/*
 * Runs with the app bean when a mini program page starts. It builds a nav bar, wires its back,
 * home and share buttons to the fragment, and puts it into the top title container in place of
 * whatever was there.
 */
package net.dravator.miniprogram

import android.view.View
import android.view.ViewGroup
import com.dravator.basic.core.widget.web.miniprogram.MiniProgramNavBar
import net.dravator.miniprogram.beans.MPAppBean

/**
 * 小程序页面开始时换上胶囊导航栏（标题为小程序名称）：返回走网页历史，主页重新打开小程序，分享同工具栏的分享
 */
class WebPageStartListener(private val fragment: MiniProgramWebFragment) : (MPAppBean) -> Unit {
    override fun invoke(bean: MPAppBean) {
        val navBar = MiniProgramNavBar(fragment.mActivity)
        navBar.appBean = bean
        navBar.setTitle(bean.appName ?: "")
        navBar.setBackClickListener {
            // Back closes the activity once the WebView has no history left.
            if (fragment.webView.canGoBack()) fragment.webView.goBack() else fragment.closeActivity()
        }
        navBar.setHomeClickListener { url ->
            fragment.webView.clearHistory()
            fragment.webView.loadUrl(url)
        }
        navBar.setShareClickListener { fragment.onToolbarClick(it) }
        navBar.applyTheme(bean.capsuleStyle, false, false, false, false)
        fragment.navBar = navBar
        val titleLayout = fragment.rootView.findViewById<ViewGroup>(R.id.ll_top_title)
        // removeAllViews keeps a single bar when pages start repeatedly.
        titleLayout.removeAllViews()
        titleLayout.addView(navBar)
        titleLayout.visibility = View.VISIBLE
    }
}
