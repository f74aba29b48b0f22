/*
 * Hosts a WebClientFragment for a routed url and records statistics when pageInfo carries a
 * pageId. On each resume and pause, refreshUrlState waits 100 ms. It then asks WebPageManager for
 * a callback tied to url, or falls back to loadUrl. loadUrl opens pageInfo's pageName or, if that
 * is missing, the title the web page reports. The title listener and loadUrl share title and
 * waitingForTitle, so a title that arrives late can still trigger the open. intercept is true from
 * onResume and false from onPause.
 */
package com.dravator.basic.core.o2o

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.umeng.socialize.UMShareAPI
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.core.R
import com.dravator.basic.dao.utils.StatisticParamUtils
import com.dravator.client.ui.activity.AbsClientActivity
import com.dravator.client.ui.listener.OnReceiveWebTitleListener
import com.dravator.module_uar.bean.param.PageInfoBean

import client.WebClientFragment

import webpage.WebPageManager

import pagecallback.ResultCallback

@Route(path = "/core/activity/O2OClientActivity")
open class O2OClientActivity : AbsClientActivity(), OnReceiveWebTitleListener {
    @JvmField
    @Autowired(name = "KEY_O2O_URL")
    var url: String? = null

    @JvmField
    @Autowired(name = "page_info")
    var pageInfo: PageInfoBean? = null

    private var title: String? = null

    private var waitingForTitle = false
    /**
     * Set only on resume when pageId is non-empty, and handed to trackTime on pause under the same
     * condition.
     */
    private var resumeTimeMillis: Long = 0

    @JvmField
    @Autowired(name = "KEY_JUDGE")
    var judge: Boolean = true

    /**
     * A non-empty pageName takes precedence and returns early, leaving waitingForTitle untouched.
     */
    private fun loadUrl(intercept: Boolean) {
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo!!.pageName)) {
            WebPageManager.getInstance().openUrl(pageInfo!!.pageName, intercept)
            return
        }
        // Set to true here and never cleared, so every later non-empty title reopens the page,
        // intercepted only while this activity is resumed.
        waitingForTitle = true
        // url fallback to webView title if pageInfo does not exists
        if (!TextUtils.isEmpty(title)) {
            WebPageManager.getInstance().openUrl(title, intercept)
        }
    }

    /**
     * Read when the delayed runnable runs, not when refreshUrlState is called.
     */
    private val originUrl: String?
        get() = url

    /**
     * Reports nothing when pageInfo or its pageId is missing; onDestroy removes the same pageId
     * added here.
     */
    private fun reportPageStart() {
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo!!.pageId)) {
            AppStatisticUtils.getInstance().addTrackedPage(pageInfo!!.pageId)

            AppStatisticUtils.getInstance().onPageEnd(this, this, StatisticParamUtils.getPageParams(pageInfo!!))
            val params = StatisticParamUtils.getPageParams(pageInfo!!)
            AppStatisticUtils.getInstance().trackShare(params)
            AppStatisticUtils.getInstance().onPageStart(this, this, params)
        }
    }

    /**
     * Public so the title listener can check it; true when pageInfo is null or its pageName is
     * empty.
     */
    fun isPageNameMissing(): Boolean {
        return pageInfo == null || TextUtils.isEmpty(pageInfo!!.pageName)
    }

    override fun addClientFragment() {
        add(WebClientFragment.newInstance(this.url, this.judge)
            .apply {
                setOnReceiveWebTitleListener(object : OnReceiveWebTitleListener {
                    // The title is stored even when empty, so loadUrl always sees the latest
                    // value. Example: resume with no url and no pageName while title is empty sets
                    // waitingForTitle but opens nothing. A later title "Shop" that arrives while
                    // resumed calls loadUrl(true), which opens "Shop".
                    override fun onReceiveTitle(title: String?) {
                        this@O2OClientActivity.title = title
                        if (isPageNameMissing() && (!TextUtils.isEmpty(this@O2OClientActivity.title))) {
                            if (waitingForTitle) {
                                // intercept reflects whether the activity is resumed at the moment
                                // the title arrives.
                                loadUrl(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                            }
                        }
                    }
                })
            }
        )
    }

    override fun getUrl(): String? {
        return url
    }

    /**
     * Forwards each result both to the share SDK and to the current fragment, if it is a
     * WebClientFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        val fragment = fragment
        if (fragment is WebClientFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so url, judge and pageInfo are already set if the
        // base class calls addClientFragment or getUrl during creation.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // If flTitleBar is null, nothing is posted, and the tracked page is never added.
        flTitleBar?.postDelayed(Runnable {
            reportPageStart()
        }, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo!!.pageId)) {
            AppStatisticUtils.getInstance().removeTrackedPage(pageInfo!!.pageId)
        }
    }

    override fun onPause() {
        super.onPause()
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo!!.pageId)) {
            AppStatisticUtils.getInstance().trackTime(resumeTimeMillis, StatisticParamUtils.getPageParams(pageInfo!!))
        }
        // Pause passes false and resume passes true. Each call posts its own delayed runnable, so
        // a quick pause then resume runs both, in that order.
        refreshUrlState(false)
    }

    override fun onResume() {
        super.onResume()
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo!!.pageId)) {
            resumeTimeMillis = System.currentTimeMillis()
            AppStatisticUtils.getInstance().trackShare(StatisticParamUtils.getPageParams(pageInfo!!))
        }
        refreshUrlState(true)
    }

    override fun setTitleBar() {
        super.setTitleBar()
        ivBack?.let {
            it.setImageResource(R.drawable.ic_left_back_black)
            // Example: at density 2, 5 dp is 10 px, giving 20 px on the left and 10 px on the
            // other sides.
            val padding = ConvertUtils.dp2px(5F)
            it.setPadding(padding * 2, padding, padding, padding)
        }
    }

    fun refreshUrlState(intercept: Boolean) {
        Handler(mainLooper).postDelayed(object : Runnable {
            override fun run() {
                val originUrl = originUrl
                if (!TextUtils.isEmpty(originUrl)) {
                    // A non-empty url defers to the manager's lookup; an empty one goes straight
                    // to loadUrl.
                    WebPageManager.getInstance().fetchUrl(originUrl) { callback ->
                        handleCallback(intercept, callback)
                    }
                } else {
                    loadUrl(intercept)
                }
            }

            fun handleCallback(intercept: Boolean, callback: ResultCallback?) {
                // No callback for this url means falling back to pageName or the title.
                if (callback == null) {
                    loadUrl(intercept)
                } else {
                    WebPageManager.getInstance().openWithCallback(callback, intercept)
                }
            }
        }, 100)
    }
}
