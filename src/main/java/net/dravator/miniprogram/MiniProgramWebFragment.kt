/*
 * Hosts one web page or mini program page in a WebView below a configurable title bar. The page is
 * described by an MPWebBean read from the arguments. Its type, title and URL query parameters
 * decide which toolbar buttons show, whether the title bar and status bar padding appear, and the
 * status bar icon style. With no network, an empty URL, or a host-lookup or connect error, the
 * WebView gives way to a retry view that reloads with a timestamp parameter. Toolbar clicks close
 * the screen, go back in the WebView history, or start the "Share" bridge action with share data.
 * That data is built from the page or taken from info pushed through onShareInfoUpdated.
 */
package net.dravator.miniprogram

import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import net.dravator.miniprogram.beans.MPShareInfo
import net.dravator.miniprogram.beans.MPWebBean
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.core.MiniProgramActivity
import com.dravator.basic.core.widget.web.miniprogram.MiniProgramNavBar
import org.json.JSONException
import org.json.JSONObject

/**
 * MiniProgramWebFragment - WebView 容纳容器 Fragment
 *
 * 维护 navBar (MiniProgramNavBar)，提供 getParams()/getExtraData()。
 */
class MiniProgramWebFragment : BaseWebViewFragment2() {

    // UI 控件
    private lateinit var progressBar: ProgressBar
    private lateinit var topTitleLayout: FrameLayout
    private lateinit var titleContainer: RelativeLayout
    private lateinit var leftButton: ImageButton
    private lateinit var rightButton: ImageButton
    private lateinit var rightText: TextView
    private lateinit var titleText: TextView
    private lateinit var shareButton: ImageButton
    private lateinit var rightLayout: LinearLayout

    // 胶囊按钮
    private lateinit var rightCapsuleLayout: LinearLayout
    private lateinit var rightCapsuleButton: ImageView
    private lateinit var shareCapsuleButton: ImageView

    /**
     * Retry view, shown instead of the WebView for an empty URL, no network or a host-lookup or
     * connect error; a tap runs onRetryClick.
     */
    private lateinit var emptyView: LinearLayout

    /**
     * Set in onInitData. initListeners, onToolbarClick and onRetryClick all read it, so they must
     * run after onInitData.
     */
    private lateinit var webBean: MPWebBean

    // ========== 状态字段 ==========
    var showFlowTitle: Boolean = false
    /**
     * Stops initListeners from running its one-time setup twice; onDestroyView clears it so a
     * recreated view is set up again.
     */
    private var initialized = false
    /**
     * These four flags are set only from URL query parameters: true only for the value "1", false
     * for any other value.
     */
    private var hideMiniCapsule = false
    private var hideMiniShare = false
    private var hideMiniClose = false
    private var disableMiniShare = false
    /**
     * Share data pushed by the page. While it is null, the share button builds share data from the
     * WebView's current URL and title.
     */
    private var shareInfo: MPShareInfo? = null
    /**
     * Share title taken from the hgWebShareTitle URL parameter; it overrides the page title only
     * while shareInfo is null.
     */
    private var shareTitle: String? = null

    // ========== 导航栏 ==========

    var navBar: MiniProgramNavBar? = null



    override fun getLayoutRes(): Int = R.layout.mp_fragment_url

    /**
     * With a network the empty view starts hidden; the keyboard is hidden only when hosted by
     * MiniProgramActivity.
     */
    override fun initViews() {
        // Reads lateinit views, so initViews(view) must already have bound them; otherwise the
        // first access throws.
        progressBar.visibility = View.GONE
        if (NetworkUtils.isConnected()) {
            emptyView.visibility = View.GONE
        }
        if (mActivity is MiniProgramActivity) {
            SoftInputHelper.hideKeyboard(activity)
        }
    }

    override fun onInitData() {
        // Both "!!" throw if the arguments or the KEY_WEB_BEAN entry are missing. A missing
        // KEY_FLOW_WEB_TITLE makes page titles follow the page.
        webBean = arguments!!.getParcelable<MPWebBean>("KEY_WEB_BEAN")!!
        showFlowTitle = arguments!!.getBoolean("KEY_FLOW_WEB_TITLE", true)
        webBean.url
    }

    override fun initListeners(bundle: Bundle?) {
        super.initListeners(bundle)
        // Fragment 初始化逻辑在该方法中执行
        initViews(rootView)
        // The view lookups above run on every call; everything below runs once per view.
        if (initialized) return
        initialized = true

        webView = rootView.findViewById(R.id.webView)
        emptyView.setOnClickListener(this::onRetryClick)

        WindowUtils.applyStatusBarPadding(context, topTitleLayout)

        // Default for types not listed below: the back button takes space but is hidden, and the
        // other buttons keep their layout state.
        leftButton.visibility = View.INVISIBLE
        leftButton.setImageResource(R.drawable.mp_ic_back_black)
        var hideTopTitle = false
        // The page type picks the toolbar buttons. The title bar is hidden only after the switch,
        // and URL parameters below can still change the result.
        when (webBean.type) {
            3, 19, 21 -> {
                hideTopTitle = true
            }
            1 -> {
                leftButton.visibility = View.VISIBLE
                rightButton.visibility = View.GONE
            }
            18 -> {
                leftButton.visibility = View.VISIBLE
                rightButton.setImageResource(R.drawable.mp_icon_close_black)
                rightButton.visibility = View.VISIBLE
                shareButton.visibility = View.GONE
            }
            4, 20 -> {
                leftButton.visibility = View.VISIBLE
                rightButton.setImageResource(R.drawable.mp_icon_close_black)
                rightButton.visibility = View.VISIBLE
                shareButton.visibility = View.VISIBLE
            }
            13 -> {
                leftButton.visibility = View.VISIBLE
                rightText.visibility = View.VISIBLE
                val titleLayoutParams = titleText.layoutParams
                titleLayoutParams.width = WindowUtils.dpToPx(context, 320f)
                titleText.layoutParams = titleLayoutParams
                shareButton.visibility = View.GONE
            }
            14 -> {
                leftButton.visibility = View.GONE
                rightButton.visibility = View.GONE
                shareButton.visibility = View.GONE
            }
            else -> {}
        }
        if (hideTopTitle) {
            topTitleLayout.visibility = View.GONE
        }
        // A non-empty title from the bean is shown at once; onTitleChanged may replace it later.
        // The share button is hidden for the two titles compared below.
        if (!TextUtils.isEmpty(webBean.title)) {
            titleText.text = webBean.title
            titleText.visibility = View.VISIBLE
            if (TextUtils.equals(webBean.title, "安全中心") || TextUtils.equals(webBean.title, "积分排行")) {
                shareButton.visibility = View.GONE
            }
        }
        val url = webBean.url
        if (!TextUtils.isEmpty(url)) {
            // Mini program pages draw their own navigation, so the title bar, progress bar and
            // retry view are hidden. Page-start events and load errors are then routed to this
            // fragment.
            if (AppCodeUtils.isMiniProgramUrl(url)) {
                topTitleLayout.visibility = View.GONE
                progressBar.visibility = View.GONE
                emptyView.visibility = View.GONE
                webView.setMiniProgramPageStartListener(WebPageStartListener(this))
                webView.loadErrorListener = ::onLoadError
            }
            // Parameters are applied in map order. Several of them overwrite view state set above
            // by the page type, for example hideCloseButton=1 hides a close button that type 18
            // showed.
            val params = parseUrlParams(url)
            for (key in params.keys) {
                var value = params[key]
                // hideTopView=1 hides the title bar; any other value, blank after trimming
                // included, shows it again, even for types that hid it.
                if (TextUtils.equals(key, "hideTopView")) {
                    value = value?.trim { it <= ' ' }
                    if (TextUtils.equals("1", value)) {
                        setTitleBarVisible(false)
                    } else {
                        topTitleLayout.visibility = View.VISIBLE
                    }
                    // These two checks, and the statusBarStyle checks, search the whole URL text
                    // rather than the parsed value. They run only when a hideTopView parameter is
                    // present.
                    if (url.contains("showStatusBar=1") || url.contains("showstatusbar=1")) {
                        WindowUtils.applyStatusBarPadding(context, titleContainer)
                    }
                    // statusBarStyle=2 turns the dark status bar icon flags off; any other
                    // statusBarStyle value turns them on.
                    if (url.contains("statusBarStyle")) {
                        if (url.contains("statusBarStyle=2")) {
                            WindowUtils.setMiuiDarkStatusBar(activity, false)
                            WindowUtils.setMeizuDarkStatusBarIcon(activity, false)
                            WindowUtils.setLightStatusBarFlag(activity, false)
                        } else {
                            WindowUtils.setMiuiDarkStatusBar(activity, true)
                            WindowUtils.setMeizuDarkStatusBarIcon(activity, true)
                            WindowUtils.setLightStatusBarFlag(activity, true)
                        }
                    }
                } else if (TextUtils.equals(key, "showOutlinkMenu")) {
                    // Hides the share button unless the value is exactly "1", so a missing value
                    // also hides it.
                    if (!TextUtils.equals("1", value)) {
                        shareButton.visibility = View.GONE
                    }
                } else if (TextUtils.equals(key, "hgWebShareTitle")) {
                    if (!TextUtils.isEmpty(value)) {
                        shareTitle = value
                    }
                } else if (TextUtils.equals(key, "xhWebShareImage")) {
                    if (!TextUtils.isEmpty(value)) {
                    }
                } else if (TextUtils.equals(key, "hideCloseButton")) {
                    if (TextUtils.equals("1", value)) {
                        rightButton.visibility = View.GONE
                    }
                } else if (TextUtils.equals(key, "hideProgressBar")) {
                    if (TextUtils.equals("1", value)) {
                        progressBar.visibility = View.GONE
                    }
                } else if (TextUtils.equals(key, "hideMiniCapsule")) {
                    hideMiniCapsule = TextUtils.equals("1", value)
                } else if (TextUtils.equals(key, "hideMiniClose")) {
                    hideMiniClose = TextUtils.equals("1", value)
                } else if (TextUtils.equals(key, "hideMiniShare")) {
                    hideMiniShare = TextUtils.equals("1", value)
                } else if (TextUtils.equals(key, "disableMiniShare")) {
                    disableMiniShare = TextUtils.equals("1", value)
                }
            }
        }
        // Progress bar drawable: a white background and a white secondary layer, with the progress
        // layer in the SDK theme color.
        val progressDrawable = GradientDrawable()
        progressDrawable.setColor(Color.WHITE)
        progressDrawable.cornerRadius = 0f
        val progressDrawable1 = GradientDrawable()
        progressDrawable1.setColor(Color.WHITE)
        progressDrawable1.cornerRadius = 0f
        val progressDrawable2 = GradientDrawable()
        progressDrawable2.setColor(CCMPSDK.getAppThemeColor())
        progressDrawable2.cornerRadius = 0f
        // The ClipDrawable shows only the left part of the theme color layer, growing with the
        // bar's progress level.
        val layerDrawable = LayerDrawable(arrayOf<Drawable>(progressDrawable, progressDrawable1, ClipDrawable(progressDrawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL)))
        // ProgressBar finds its layers by these standard ids; without them the progress would not
        // be drawn as a growing fill.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.secondaryProgress)
        layerDrawable.setId(2, android.R.id.progress)
        progressBar.progressDrawable = layerDrawable
        val loadUrl = webBean.url
        // An empty URL shows the retry view. A page loads only with a network; without one the
        // retry view replaces the WebView.
        if (TextUtils.isEmpty(loadUrl)) {
            emptyView.visibility = View.VISIBLE
        } else if (NetworkUtils.isConnected()) {
            webView.visibility = View.VISIBLE
            webView.loadUrl(loadUrl)
        } else {
            webView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }

        // Soft input handling is set up only when the host is MiniProgramActivity, the same
        // condition under which initViews hides the keyboard.
        if (mActivity is MiniProgramActivity) {
            SoftInputHelper.observeSoftInput(mActivity.window)
        }
    }

    /**
     * Shared click handler wired in initViews(view); the pressed view's id picks the action.
     */
    fun onToolbarClick(view: View) {
        val id = view.id
        // The close buttons finish the activity directly, skipping the WebView history.
        if (id == R.id.right_btn || id == R.id.right_btn_capsule) {
            mActivity.finish()
        } else if (id == R.id.left_btn) {
            // Back steps through the WebView history first and closes the screen only when no page
            // is left.
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                closeActivity()
            }
        } else if (id == R.id.share_btn || id == R.id.rightMore || id == R.id.share_btn_capsule) {
            if (webBean == null || mActivity == null) return
            val shareInfo = MPShareInfo()
            // Share data pushed by the page wins. Otherwise new data is built from the current
            // WebView URL, falling back to webBean.url when that is empty.
            if (this.shareInfo == null) {
                var url = webView.url
                if (TextUtils.isEmpty(url)) {
                    url = webBean.url
                }
                shareInfo.setShareUrl(url)
                if (TextUtils.isEmpty(shareTitle)) {
                    var title = webView.title
                    // The page title is used unless it is empty or appears inside the URL; then
                    // webBean.title is used.
                    title = if (TextUtils.isEmpty(title) || url.contains(title)) webBean.title else title
                    shareInfo.setShareTitle(title)
                } else {
                    shareInfo.setShareTitle(shareTitle)
                }
            } else {
                // Pushed share data with no URL gets webBean.url. This change stays on the stored
                // object for later shares.
                if (TextUtils.isEmpty(this.shareInfo!!.getShareUrl())) {
                    this.shareInfo!!.setShareUrl(webBean.url)
                }
            }
            // The host's "Share" action shows the share panel; its answer is not needed here.
            ActionRegistry.startAction(mActivity, "Share", Gson().toJsonTree(this.shareInfo ?: shareInfo), object : BridgeCallback {
                override fun success(result: Any?) {}
            })
        }
    }

    /**
     * Does nothing without a WebView or URL. Without a network it shows the retry view again
     * instead of loading.
     */
    fun onRetryClick(view: View) {
        if (webView == null || TextUtils.isEmpty(webBean.url)) return
        if (NetworkUtils.isConnected()) {
            webView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            val url = webBean.url
            if (!TextUtils.isEmpty(url)) {
                // 追加时间戳参数后重新加载
                val builder = StringBuilder()
                builder.append(url)
                // Adds a parameter named by the current time in milliseconds with the value "1",
                // so each retry requests a different URL. An existing query gets '&' before it.
                if (url.contains("?")) {
                    builder.append('&')
                } else {
                    // For a host-only https URL the last '/' is at index 7, so '/' is added before
                    // '?' and the parameter follows an empty path. A URL with a path gets only
                    // '?'.
                    if (url.lastIndexOf('/') <= 7) {
                        builder.append('/')
                    }
                    builder.append('?')
                }
                webView.loadUrl(builder.append(System.currentTimeMillis()).append("=1").toString())
            }
        } else {
            webView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Returns the nav bar's app bean, or null while no nav bar is set.
     */
    override fun getParams(): Any? {
        return if (navBar != null) {
            navBar!!.appBean
        } else {
            null
        }
    }

    override fun getShareInfo(): MPShareInfo? = shareInfo

    /**
     * Describes the nav bar's right container as JSON with width, height and four edges, each
     * passed through WindowUtils.pxToDp. Returns null without a nav bar.
     */
    override fun getExtraData(): JSONObject? {
        if (navBar != null) {
            val capsuleView = navBar!!.rightContainer
            val json = JSONObject()
            try {
                json.put("width", WindowUtils.pxToDp(context, capsuleView.width))
                json.put("height", WindowUtils.pxToDp(context, capsuleView.height))
                // Top and bottom also add the status bar height, while left, right, width and
                // height do not.
                json.put("top", WindowUtils.pxToDp(context, capsuleView.top + WindowUtils.getStatusBarHeight()))
                json.put("right", WindowUtils.pxToDp(context, capsuleView.right))
                json.put("bottom", WindowUtils.pxToDp(context, capsuleView.bottom + WindowUtils.getStatusBarHeight()))
                json.put("left", WindowUtils.pxToDp(context, capsuleView.left))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }
        return null
    }

    /**
     * Binds the views and wires the toolbar clicks. initListeners calls this on every pass, before
     * its once-per-view guard. The plain right layout is shown and the capsule layout hidden.
     */
    fun initViews(view: View) {
        titleContainer = view.findViewById(R.id.container)
        leftButton = view.findViewById(R.id.left_btn)
        titleText = view.findViewById(R.id.title_tv)
        rightButton = view.findViewById(R.id.right_btn)
        rightText = view.findViewById(R.id.right_tv)
        progressBar = view.findViewById(R.id.progress_bar)
        topTitleLayout = view.findViewById(R.id.ll_top_title)
        shareButton = view.findViewById(R.id.share_btn)
        rightLayout = view.findViewById(R.id.right_layout)
        rightCapsuleLayout = view.findViewById(R.id.right_layout_capsule)
        view.findViewById<View>(R.id.right_line_capsule)
        shareCapsuleButton = view.findViewById(R.id.share_btn_capsule)
        rightCapsuleButton = view.findViewById(R.id.right_btn_capsule)
        val layout_full_screen = view.findViewById<FrameLayout>(R.id.fl_video)
        // The retry view and its error widgets are looked up in rootView, not in the view passed
        // in.
        emptyView = rootView.findViewById(R.id.empty_view)
        val errorImage = rootView.findViewById<ImageView>(R.id.img_error_layout)
        val errorText = rootView.findViewById<TextView>(R.id.tv_error_layout)
        rightButton.setOnClickListener(this::onToolbarClick)
        rightText.setOnClickListener(this::onToolbarClick)
        leftButton.setOnClickListener(this::onToolbarClick)
        shareButton.setOnClickListener(this::onToolbarClick)
        shareCapsuleButton.setOnClickListener(this::onToolbarClick)
        rightCapsuleButton.setOnClickListener(this::onToolbarClick)
        rightLayout.visibility = View.VISIBLE
        rightCapsuleLayout.visibility = View.GONE
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    override fun closeActivity() {
        mActivity?.finish()
    }

    override fun setTitleBarVisible(visible: Boolean) {
        topTitleLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Updates the progress bar only with a network and only while it is visible. At 100 or more
     * the bar hides, and later updates are ignored.
     */
    override fun updateProgress(progress: Int) {
        if (NetworkUtils.isConnected()) {
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.setProgress(progress)
                progressBar.visibility = if (progress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets initListeners run its full setup again when the view is recreated.
        initialized = false
    }

    /**
     * The first info object is stored as given. Later updates copy only selected fields into it,
     * so a reference taken earlier sees the changes.
     */
    override fun onShareInfoUpdated(info: MPShareInfo) {
        if (shareInfo == null) {
            shareInfo = info
            return
        }
        shareInfo!!.sharePic = info.sharePic
        shareInfo!!.shareTitle = info.shareTitle
        shareInfo!!.shareSummary = info.shareSummary
        shareInfo!!.shareUrl = info.shareUrl
        // Only updates of type 1 also copy the mini icon and introduction; other types keep the
        // earlier values.
        if (info.type == 1) {
            shareInfo!!.miniIcon = info.miniIcon
            shareInfo!!.miniIntroduction = info.miniIntroduction
        }
    }

    /**
     * Only host-lookup and connect errors switch to the retry view; other error codes leave the
     * WebView as it is.
     */
    override fun onLoadError(errorCode: Int) {
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT) {
            webView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    override fun onTitleChanged(title: String?) {
        // Page titles replace the toolbar title only when showFlowTitle is set and the fragment is
        // attached. A null title clears the nav bar title to "".
        if (showFlowTitle && getActivity() != null) {
            titleText.text = title
            navBar?.setTitle(title ?: "")
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Shows the nav bar's back button when visible is true and removes it from layout
        // otherwise; nothing happens without a nav bar.
        navBar?.setBackVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
