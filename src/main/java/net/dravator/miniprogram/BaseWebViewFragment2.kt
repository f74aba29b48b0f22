/*
 * Hosts a mini-program page in a WebView and links it to native code. On view creation it builds
 * its bridge actions, puts them in the shared ActionRegistry, attaches two JavaScript interfaces
 * and its clients, and wires downloads and image long-presses; each resume puts the actions back.
 * Fullscreen video goes through showCustomView and exitFullscreen, which share the fullscreen
 * view, its callback, the orientation helper and the hierarchy listener. A long-pressed image
 * opens an action sheet handled by onSaveImageClick while a QR decode runs alongside it. Static
 * helpers parse query strings and reissue a payment check URL with a Referer header.
 */
package net.dravator.miniprogram

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.net.URI
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeSet

import net.dravator.miniprogram.beans.MPShareInfo
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.actions.AppHandleEvent
import net.dravator.miniprogram.bridge.actions.CanIUse
import net.dravator.miniprogram.bridge.actions.CheckAppInstalled
import net.dravator.miniprogram.bridge.actions.ChooseFile
import net.dravator.miniprogram.bridge.actions.ChooseImage
import net.dravator.miniprogram.bridge.actions.ChooseVideo
import net.dravator.miniprogram.bridge.actions.CloseWindow
import net.dravator.miniprogram.bridge.actions.GetApiUnParams
import net.dravator.miniprogram.bridge.actions.GetBrightness
import net.dravator.miniprogram.bridge.actions.GetClientSign
import net.dravator.miniprogram.bridge.actions.GetLocation
import net.dravator.miniprogram.bridge.actions.GetMenuButtonBoundingClientRect
import net.dravator.miniprogram.bridge.actions.GetMiniProgramInfo
import net.dravator.miniprogram.bridge.actions.GetSystemInfo
import net.dravator.miniprogram.bridge.actions.GetTicket
import net.dravator.miniprogram.bridge.actions.GetToken
import net.dravator.miniprogram.bridge.actions.GetUserInfo
import net.dravator.miniprogram.bridge.actions.GetUserProfile
import net.dravator.miniprogram.bridge.actions.GoMapNavigation
import net.dravator.miniprogram.bridge.actions.HideNativeNavigation
import net.dravator.miniprogram.bridge.actions.LivenessFaceAuth
import net.dravator.miniprogram.bridge.actions.LivenessFaceAuthWithFaceToken
import net.dravator.miniprogram.bridge.actions.Loginapp
import net.dravator.miniprogram.bridge.actions.MakeCall
import net.dravator.miniprogram.bridge.actions.MiniProgramAction
import net.dravator.miniprogram.bridge.actions.OnMenuSharePlatform
import net.dravator.miniprogram.bridge.actions.OnMenuShareQQ
import net.dravator.miniprogram.bridge.actions.OnMenuShareQZone
import net.dravator.miniprogram.bridge.actions.OnMenuShareWechatSession
import net.dravator.miniprogram.bridge.actions.OnMenuShareWeibo
import net.dravator.miniprogram.bridge.actions.OpenAppSystemSetting
import net.dravator.miniprogram.bridge.actions.OpenMiniApp
import net.dravator.miniprogram.bridge.actions.OpenOutWindow
import net.dravator.miniprogram.bridge.actions.OpenWindow
import net.dravator.miniprogram.bridge.actions.PlayVoice
import net.dravator.miniprogram.bridge.actions.PreviewImage
import net.dravator.miniprogram.bridge.actions.RequestApi
import net.dravator.miniprogram.bridge.actions.ScanQRCode
import net.dravator.miniprogram.bridge.actions.SetBrightness
import net.dravator.miniprogram.bridge.actions.ShowShareMenu
import net.dravator.miniprogram.bridge.actions.StartRecord
import net.dravator.miniprogram.bridge.actions.StopRecord
import net.dravator.miniprogram.bridge.actions.TouchIntercept
import net.dravator.miniprogram.bridge.actions.UpdateAppMessageShareData
import net.dravator.miniprogram.bridge.actions.UpdateTimelineShareData
import net.dravator.miniprogram.bridge.actions.VibrateFeedback
import net.dravator.miniprogram.bridge.actions.WebViewGoBack
import net.dravator.miniprogram.core.HAdvancedWebView
import net.dravator.miniprogram.core.MiniProgramWebView
import net.dravator.miniprogram.services.MPScanService

import org.json.JSONObject

/**
 * Subclasses must supply the layout, initViews and updateProgress; every other open hook here does
 * nothing or returns null by default, except closeActivity, which finishes the host.
 */
abstract class BaseWebViewFragment2 : ArgumentFragment() {
    /**
     * Set in onAttach from the attaching context and null before that; the image menu and image
     * loading dereference it with !!, so they need an attached fragment.
     */
    var hostActivity: Activity? = null
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var webView: MiniProgramWebView
    /**
     * Exposed as plain Java fields, so Java callers read and write them without accessors.
     */
    @JvmField var pageLoaded: Boolean = false
    @JvmField var geolocationRefused: Boolean = false
    /**
     * The activity's android.R.id.content view, which receives fullscreen video; it stays null
     * when the fragment was not added during onViewCreated, and showCustomView then does nothing.
     */
    var contentContainer: ViewGroup? = null
    /**
     * Non-null while a custom view is shown; showCustomView refuses a second view while this is
     * set.
     */
    var fullscreenView: View? = null
    /**
     * The page's fullscreen callback; exitFullscreen calls it once and then clears it.
     */
    var fullscreenCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Created lazily on entering fullscreen and dropped on exit, so each fullscreen session gets a
     * new instance.
     */
    var orientationHelper: OrientationController? = null
    var hierarchyChangeListener: FullScreenHierarchyListener? = null
    var requestState: Int = 0
    /**
     * Empty until onViewCreated fills it, so registering before then adds nothing.
     */
    private var actions: Array<MiniProgramAction> = emptyArray()
    /**
     * Both clients are built once per fragment, each holding this fragment, and are set on the
     * WebView in onViewCreated.
     */
    val chromeClient = MiniWebChromeClient(this)
    val webViewClient = MiniWebViewClient(this)

    abstract fun getLayoutRes(): Int

    abstract fun initViews()
    abstract fun updateProgress(progress: Int)

    open fun onLoadError(errorCode: Int) {}
    open fun onVisibilityChanged(visible: Boolean) {}
    open fun onTitleChanged(title: String?) {}
    open fun onShareInfoUpdated(data: MPShareInfo) {}
    open fun getParams(): Any? {
        return null
    }

    /** 页面用 UpdateAppMessageShareData 设的分享数据 */
    open fun getShareInfo(): MPShareInfo? = null

    open fun setTitleBarVisible(visible: Boolean) {}

    open fun closeActivity() {
        this.hostActivity?.finish()
    }

    open fun getExtraData(): JSONObject? {
        return null
    }

    /**
     * Any non-zero getLayoutRes is used as given; 0 falls back to mp_fragment_base_webview.
     */
    final override val layoutId: Int
        get() = if (getLayoutRes() == 0) R.layout.mp_fragment_base_webview else getLayoutRes()

    /**
     * The cast throws ClassCastException when the context is not an Activity.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostActivity = context as Activity?
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // When the layout has no view with this id, a new WebView is created that has no parent
        // view.
        val webView = rootView.findViewById<MiniProgramWebView>(R.id.webView)
        this.webView = webView ?: MiniProgramWebView(fragmentContext)
        // Register every bridge action under its name
        actions = arrayOf<MiniProgramAction>(
            GetToken, GetTicket, Loginapp, LivenessFaceAuthWithFaceToken,
            LivenessFaceAuth, CheckAppInstalled, GetApiUnParams,
            GetClientSign, OpenAppSystemSetting, OpenOutWindow,
            RequestApi, TouchIntercept.create(this), HideNativeNavigation.create(this),
            WebViewGoBack.create(this), AppHandleEvent, ScanQRCode,
            OpenWindow, CloseWindow, GetMenuButtonBoundingClientRect.create(this),
            GetMiniProgramInfo.create(this), OnMenuSharePlatform, OnMenuShareQQ,
            OnMenuShareQZone, OnMenuShareWeibo, OnMenuShareWechatSession,
            UpdateTimelineShareData, UpdateAppMessageShareData.create(this), ShowShareMenu.create(this),
            OpenMiniApp, GetSystemInfo, GetUserInfo,
            GetUserProfile.create(this), PreviewImage, MakeCall,
            VibrateFeedback, GoMapNavigation, GetBrightness,
            SetBrightness, StopRecord, PlayVoice,
            ChooseFile.create(this), ChooseImage.create(this), ChooseVideo.create(this),
            GetLocation.create(this), StartRecord.create(this), CanIUse
        )
        // Registers now and again in every onResume; see registerActions for how entries with the
        // same name replace each other.
        registerActions()
        // Page scripts reach the native actions through this object under the name xhAppJSBridge.
        val jsBridge = NativeJsBridge(this.hostActivity, this.webView, Gson())
        this.webView.addJavascriptInterface(jsBridge, "xhAppJSBridge")
        // The script injected in showCustomView calls notifyVideoEnd on _VideoEnabledWebView, so
        // the two names must match.
        this.webView.addJavascriptInterface(VideoEnabledBridgeAdapter(this), "_VideoEnabledWebView")
        this.webView.setGeolocationEnabled(true)
        this.webView.webViewClient = this.webViewClient
        this.webView.webChromeClient = this.chromeClient
        // contentContainer is only looked up while attached; if this is skipped, later fullscreen
        // requests are ignored.
        if (this.getActivity() != null && this.isAdded) {

            this.contentContainer = requireActivity().window.decorView.findViewById(android.R.id.content)

        }
            // Each download URL is handed to any app that can view it; failures such as no
            // matching app are printed, and the download is dropped.
            this.webView.setDownloadListener(DownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long -> try {
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            webIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(webIntent)
        } catch (e: Exception) { e.printStackTrace() } })
            // Only image hits with a non-empty URL consume the press and open the menu; every
            // other press returns false, so the WebView's own handling goes ahead.
            this.webView.setOnLongClickListener { v: View? ->
            val result = this.webView.hitTestResult
            if ((result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            ) {
                val url = result.extra
                if (url != null && url.isNotEmpty()) {
                    this.showImageMenu(url)
                    return@setOnLongClickListener true
                }
            }
            false
        }
    }

    /** 把本页的动作放进注册表（页面回到前台时重新放入，多个页面时以前台页为准） */
    private fun registerActions() {
        for (action in actions) {
            // put replaces any entry with the same name, so the page that most recently created or
            // resumed owns each action name, and actions built with create(this) call back into
            // that page.
            ActionRegistry.actionMap.put(action.name, action)
        }
    }

    final override fun onPause() {
        super.onPause()
        val wv = this.webView
        // Pause and resume are forwarded only to an HAdvancedWebView; other MiniProgramWebView
        // instances keep running.
        if (wv is HAdvancedWebView) {
            wv.onPause()
        }
    }

    final override fun onResume() {
        super.onResume()
        // Putting the actions back on resume makes this page's bound actions current again after
        // another page replaced them.
        registerActions()
        val wv = this.webView
        if (wv is HAdvancedWebView) {
            wv.onResume()
        }
    }

    /**
     * Detaches and destroys the WebView before the fragment's own teardown.
     */
    override fun onDestroy() {
        val wv = this.webView
        if (wv != null) {
            val parent = wv.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            wv.removeAllViews()
            wv.destroy()
        }
        super.onDestroy()
    }

    /**
     * When contentContainer is null nothing happens and the callback is not called. Otherwise the
     * view covers the content, video end and errors are watched, and the size of the playing video
     * is measured and passed to ScreenSizeOrientationCallback.
     */
    fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        val viewGroup = this.contentContainer
        if (viewGroup != null) {
            // A second fullscreen request while one is shown is refused at once through its own
            // callback.
            if (this.fullscreenView != null) {
                callback.onCustomViewHidden()
                return
            }
            if (this.orientationHelper == null) {
                this.orientationHelper = OrientationController(this.hostActivity)
            }
            this.fullscreenView = view
            this.fullscreenCallback = callback
            view.setBackgroundColor(Color.BLACK)
            // The listener is reused within a session and rebuilt after exitFullscreen clears it.
            var hierarchyListener = this.hierarchyChangeListener
            if (hierarchyListener == null) {
                hierarchyListener = FullScreenHierarchyListener(this)
                this.hierarchyChangeListener = hierarchyListener
            }
            viewGroup.setOnHierarchyChangeListener(hierarchyListener)
            // The view fills the whole content container and covers the page.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            viewGroup.addView(this.fullscreenView, params)
            // A native VideoView reports completion and errors through listeners; other views rely
            // on the page script below.
            if (view is VideoView) {
                // 监听视频结束
                view.setOnCompletionListener(PlaybackCompletionListener(this))
                view.setOnErrorListener(PlaybackErrorListener(this))
            } else {
                // 处理webview可能包含的视频情况
                if (this.webView != null) {
                    val settings = this.webView.getSettings()
                    if (settings.javaScriptEnabled) {
                        // Only a SurfaceView with JavaScript enabled gets a script that hooks the
                        // first video element's ended event to notifyVideoEnd. Because redeclaring
                        // with var keeps an existing value, _ytrp_html5_video_last survives
                        // repeated injections, so the same element never gets a second ended
                        // listener.
                        if (view is SurfaceView) {
                            this.webView.loadUrl(
                                "javascript:var _ytrp_html5_video_last;" +
                                        "var _ytrp_html5_video = document.getElementsByTagName('video')[0];" +
                                        "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {" +
                                        "_ytrp_html5_video_last = _ytrp_html5_video;" +
                                        "function _ytrp_html5_video_ended() {" +
                                        "_VideoEnabledWebView.notifyVideoEnd();" +
                                        "}" +
                                        "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);" +
                                        "}"

                            )
                        }
                    }

                }
            }

            // The script picks the first video that is playing and has at least current-frame data
            // (readyState 2 or more), and returns its size or an error as a JSON string.
            // evaluateJavascript hands that string to the callback JSON-encoded, so a 1920 by 1080
            // video arrives as a quoted string holding {"width":1920,"height":1080}.
            val js = "(function() { " +
                    "const videos = document.querySelectorAll('video');" +
                    "let playingVideo = null;" +
                    "for (const video of videos) {" +
                    "    if (!video.paused && video.readyState >= 2) {" +
                    "        playingVideo = video;" +
                    "        break;" +
                    "    }" +
                    "}" +
                    "if (playingVideo) {" +
                    "    const width = playingVideo.videoWidth;" +
                    "    const height = playingVideo.videoHeight;" +
                    "    if (width > 0 && height > 0) {" +
                    "        return JSON.stringify({ width: width, height: height });" +
                    "    } else {" +
                    "        return JSON.stringify({ error: 'Playing video found, but dimensions are invalid (<=0).' });" +
                    "    }" +
                    "} else {" +
                    "    return JSON.stringify({ error: 'No actively playing video found.' });" +
                    "}" +
                    "})();"

            // Measuring is skipped when the fragment has no host activity.
            if (this.webView != null && this.hostActivity != null) {
                this.webView.evaluateJavascript(js, ScreenSizeOrientationCallback(this))
            }
        }
    }

    /**
     * Does nothing unless both a fullscreen view and the content container exist. An exception
     * from the page's callback is swallowed so the view is still removed, and the orientation
     * helper and hierarchy listener are cleared for the next session.
     */
    fun exitFullscreen() {
        if (this.fullscreenView != null && this.contentContainer != null) {
            try {
                if (this.fullscreenCallback != null) {
                    this.fullscreenCallback!!.onCustomViewHidden()
                    this.fullscreenCallback = null
                }
            } catch (ex: Exception) {
            }

            this.contentContainer!!.removeView(this.fullscreenView)
            this.orientationHelper = null
            this.hierarchyChangeListener = null
        }
    }

    fun showImageMenu(imageUrl: String) {
        // The cast result is later used with !!, so this menu needs an attached fragment.
        val activity = this.hostActivity as FragmentActivity?

        val actionSheet = ActionSheetDialog()
        actionSheet.dialogTag = activity!!.javaClass.getSimpleName()
        actionSheet.hostFragmentManager = activity.supportFragmentManager
        if (actionSheet.items == null) {
            actionSheet.items = ArrayList()
        }
        // Items are added in order, so position 0 is the save entry and position 1 is the cancel
        // entry.
        actionSheet.items!!.add(ActionSheetItem("保存图片"))
        if (actionSheet.items == null) {
            actionSheet.items = ArrayList()
        }
        actionSheet.items!!.add(ActionSheetItem("取消"))
        actionSheet.mode = 1
        // Every item click goes to onSaveImageClick with the image URL captured here.
        actionSheet.onItemClickListener = MenuItemClickListener { adapter, view, position ->
            this.onSaveImageClick(imageUrl, adapter, view, position)
        }
        // Without an MPScanService the URL goes to the DecodeQRCode bridge action; with one, the
        // image is first loaded as a bitmap and handed to the service. Hardware bitmaps are turned
        // off because the CPU cannot read their pixels. Both paths receive the action sheet.
        val scanService = ServiceLocator.loadService(MPScanService::class.java)
        if (scanService == null) {
            val params = JsonObject()
            params.addProperty("imageUrl", imageUrl)
            ActionRegistry.startAction(fragmentContext, "DecodeQRCode", params, DecodeQrCodeCallback(this, actionSheet))
        } else {
            val imageLoader = ImageLoader.Builder(this.hostActivity!!).build()
            val request = ImageRequest.Builder(this.hostActivity!!).data(imageUrl).allowHardware(false)
                .target(ScanImageCallback(this, scanService, actionSheet))
                .build()
            imageLoader.enqueue(request)
        }

        // The sheet is shown at once, while decoding finishes in the background.
        actionSheet.show(actionSheet.hostFragmentManager, actionSheet.dialogTag)
    }

    /**
     * Maps the clicked position to an item. Only the save title loads the image again, with a new
     * ImageLoader, into SaveImageTarget. The title must match the text added in showImageMenu
     * exactly, and the cancel entry does nothing here.
     */
    fun onSaveImageClick(imageUrl: String, adapter: RecyclerView.Adapter<*>?, view: View?, position: Int) {
        val menuAdapter = adapter as ActionSheetAdapter
        val item: ActionSheetItem?
        if (position >= 0) {
            item = if (position < menuAdapter.items.size) {
                menuAdapter.items[position]
            } else {
                null
            }
        } else {
            item = null
        }
        if ("保存图片" == item!!.title) {
            val imageLoader = ImageLoader.Builder(this.hostActivity!!).build()
            val request = ImageRequest.Builder(this.hostActivity!!).data(imageUrl).allowHardware(false).target(SaveImageTarget(this)).build()
            imageLoader.enqueue(request)
        }
    }

    /**
     * Picks the runtime permissions a page's media request needs and shows an explaining dialog;
     * each branch passes the request and validResources to its own callback class. On API level S
     * and above, audio also asks for BLUETOOTH_CONNECT: audio alone there requests RECORD_AUDIO
     * and BLUETOOTH_CONNECT, but only RECORD_AUDIO below it.
     */
    fun requestMediaPermissions(
        needsCamera: Boolean,
        needsAudio: Boolean,
        request: PermissionRequest,
        validResources: Array<String?>
    ) {
        if (needsCamera && needsAudio) {
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT
            ) else arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            PermissionDialogUtils.requestPermissionsWithDialog(
                this,
                permissions,
                "使用此功能需要先授予相机权限、录音权限和附近的设备权限",
                PermissionGrantCallback(request, validResources)
            )
        } else if (needsCamera) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            PermissionDialogUtils.requestPermissionsWithDialog(
                this,
                permissions,
                "使用此功能需要先授予相机权限",
                PermissionDenyCallback(request, validResources)
            )
        } else if (needsAudio) {
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT
            ) else arrayOf(Manifest.permission.RECORD_AUDIO)
            PermissionDialogUtils.requestPermissionsWithDialog(
                this,
                permissions,
                "使用此功能需要先授予录音权限和附近的设备权限",
                PermissionRequestCallback(request, validResources)
            )
        } else {
            // With neither camera nor audio needed, the resources are granted without asking.
            request.grant(validResources)
        }
    }

    companion object {
        @JvmStatic
        fun parseUrlParams(url: String?): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            val sanitizer = UrlQuerySanitizer()
            sanitizer.setAllowUnregisteredParamaters(true)
            sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal())
            sanitizer.parseUrl(url ?: "")
            if (!sanitizer.parameterSet.isEmpty()) {
                for (name in TreeSet<String>(sanitizer.parameterSet)) {
                    params.put(name, sanitizer.getValue(name))
                }
            }
            return params
        }

        // Reloads a WeChat Pay H5 check from a local page with a Referer taken from redirect_url or appReferer
        @JvmStatic
        fun handleTenpayRedirect(view: WebView, url: String): Boolean {
            val redirectUrl =
                "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"
            if (!url.startsWith(redirectUrl)) {
                return false
            } else {
                val originUrl = view.url
                if (!TextUtils.isEmpty(originUrl) && originUrl!!.startsWith("file://")) {
                    // Stays empty, and is still sent as the header, when neither parameter is a
                    // network URL.
                    var referer: String? = ""
                    val params = parseUrlParams(url)
                    if (params.containsKey("redirect_url")) {
                        val rawRedirectUrl = params["redirect_url"].orEmpty()
                        if (!TextUtils.isEmpty(rawRedirectUrl) && URLUtil.isNetworkUrl(
                                rawRedirectUrl
                            )
                        ) {
                            try {
                                // The value is decoded once more before parsing, and only scheme
                                // and host are kept, so a redirect with a path and query gives
                                // just the site origin; a parse failure leaves the referer
                                // unchanged.
                                val uri = URI(URLDecoder.decode(rawRedirectUrl, "UTF-8"))
                                referer = uri.scheme + "://" + uri.host
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (params.containsKey("appReferer")) {
                        val appReferer = params["appReferer"].orEmpty()
                        if (!TextUtils.isEmpty(appReferer) && URLUtil.isNetworkUrl(appReferer)) {
                            // appReferer wins over redirect_url and is used whole, not cut down to
                            // scheme and host.
                            referer = params.get("appReferer")
                        }
                    }
                    val headers = HashMap<String, String?>()
                    headers.put("Referer", referer)
                    view.loadUrl(url, headers)
                    // true tells the caller that this helper has already started the load.
                    return true
                } else {
                    return false
                }
            }
        }
    }
}
