/*
 * Extends the X5 WebView so that mini program URLs are not loaded directly but handed to
 * MiniProgramManager, whose states drive a loading overlay, a one-time info dialog and finally the
 * real page load. While the info dialog is up, the page load waits on a two-count latch that a
 * worker thread awaits before posting the load back to the UI thread. Without the dialog, the
 * resolved URL loads as soon as it arrives. destroy interrupts that worker, records the close and
 * drops the overlay.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dravator.basic.core.widget.web.X5AdvancedWebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.concurrent.CountDownLatch
import guard.MiniProgramGuard

open class X5MiniProgramWebView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : X5AdvancedWebView(context, attrs, defStyleAttr) {

    var miniProgramUrl: String? = null
    private var loadedUrl: String? = null
    private var loadingView: View? = null
    private var infoDialog: MiniProgramInfoDialog? = null
    private var pageLatch: CountDownLatch? = null
    private var latchThread: Thread? = null
    private var miniProgramPageStartCallback: ((AppBean) -> Unit)? = null

    init {
        // The unpacked entry page is a file:// URL, which WebView refuses from API 30 on by default.
        settings.allowFileAccess = true
    }

    override fun loadUrl(url: String) {
        if (MiniProgramGuard.isMiniProgramUrl(url)) {
            // Only the first mini program URL is kept; it is the URL passed with errors and
            // recorded on destroy.
            if (miniProgramUrl.isNullOrEmpty()) {
                miniProgramUrl = url
            }
            MiniProgramManager.open(context, url, ::handleState)
        } else {
            super.loadUrl(url)
        }
    }

    private fun handleState(state: MiniProgramState) {
        when (state) {
            is MiniProgramState.Opened -> {
                (context as? FragmentActivity)?.apply {
                    showInfoDialog(this, state.bean)
                }
                miniProgramPageStartCallback?.invoke(state.bean)
            }
            is MiniProgramState.Loading -> showLoading(state.bean)
            is MiniProgramState.Progress -> loadingView?.post {
                // This runs through the loading view's post, so progress that arrives before any
                // Loading state is dropped.
                updateLoading(state)
            }
            is MiniProgramState.Url -> {
                loadedUrl = state.url
                // countDown returns Unit, so the elvis branch runs only when no latch exists, that
                // is when no info dialog is waiting. Otherwise the URL stays in loadedUrl until
                // the latch opens. In both cases the overlay is removed without requesting layout.
                pageLatch?.countDown() ?: super.loadUrl(state.url)
                loadingView?.apply(::removeViewInLayout)
            }
            // The loading view goes, and the page shows its error view with retry as for a page
            // that cannot be reached.
            is MiniProgramState.Error -> {
                loadingView?.apply(::removeViewInLayout)
                webViewClient?.onReceivedError(this, WebViewClient.ERROR_HOST_LOOKUP, state.message, miniProgramUrl)
            }
        }
    }

    fun showInfoDialog(activity: FragmentActivity, bean: AppBean) {
        if (bean.introduction.isNullOrEmpty()) return
        // Shown once per mini program code: the guard flag set below makes later openings skip the
        // dialog and load without a latch.
        if (MiniProgramGuard.isInfoShown(bean.code)) return

        // Two counts are needed: one from the Url state and one from dismissing the dialog.
        // Example: dismissing first leaves 1, then the URL arrives and brings it to 0, and the
        // worker loads the page; the reverse order ends the same way.
        pageLatch = CountDownLatch(2)
        awaitLatchAsync()

        MiniProgramInfoDialog().apply {
            arguments = Bundle().apply {
                putString("INFO_DESCRIPTION", bean.introduction)
            }
            show(activity.supportFragmentManager, null)
            setDismissListener(::onInfoDismissed)
        }.also {
            infoDialog = it
        }
        MiniProgramGuard.setInfoShown(bean.code, true)
    }

    private fun onInfoDismissed(dialog: DialogInterface) {
        pageLatch?.countDown()
    }

    fun showLoading(bean: AppBean) {
        // One loading view is created and then reused, so the bean only shapes it on first
        // creation.
        val view = loadingView ?: MiniProgramLoadingView2(context, bean).also { loadingView = it }
        // A second Loading state finds the view still shown.
        if (view.parent == null) {
            addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun updateLoading(state: MiniProgramState.Progress) {
        (loadingView as? MiniProgramLoadingView2)?.setProgress(state.progress)
    }

    fun awaitLatchAsync() {
        pageLatch?.apply {
            Thread {
                awaitAndLoad(this)
            }.also { latchThread = it }.start()
        }
    }

    private fun awaitAndLoad(latch: CountDownLatch) = try {
        // This blocks the worker thread, not the UI thread; the load is posted back because
        // WebView calls must run on the UI thread.
        latch.await()
        post(::loadPendingUrl)
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }

    // The latch is spent once the page loads, so a later URL loads without waiting.
    private fun loadPendingUrl() {
        pageLatch = null
        super.loadUrl(loadedUrl)
    }

    override fun destroy() {
        super.destroy()
        // A page still waiting for its URL or the info dialog stops waiting and loads nothing.
        latchThread?.interrupt()
        MiniProgramCounter.recordClose(context, miniProgramUrl)
        loadingView?.apply {
            // Unlike removeViewInLayout in handleState, removeView requests a layout pass.
            removeView(this)
            loadingView = null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 注册小程序页面开始事件回调
     */
    fun setMiniProgramPageStartListener(callback: (AppBean) -> Unit) {
        miniProgramPageStartCallback = callback
    }
}
