/*
 * Hosts a web page inside a fragment and runs the native chrome around it: a title bar whose
 * buttons depend on the page type and the URL's query parameters, a progress bar, an empty or
 * error layout, an optional floating back link and, for mini-program URLs, a MiniProgramNavBar.
 * Setup starts in initBundle, which reads the WebBean, and continues in initWidget, which binds
 * views, configures the toolbar through setupToolbar and handleUrlParams, and then starts loading
 * in loadInitialUrl. After that, WebView callbacks from the base class update the progress, title,
 * error and loading views, and lifecycle callbacks report page visibility to statistics, either by
 * page record or by title. EventBus subscribers queue or reload URLs and handle account
 * cancellation. The share button collects share data from the JS bridge, from page script, from
 * stored share info or from the current page, and hands it to ShareManager.
 */
package com.dravator.basic.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import kotlin.Unit;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.utils.ActionListener;
import com.dravator.basic.common.utils.AppInfoUtils;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.FastClickUtils;
import com.dravator.basic.common.utils.NetWorkUtil;
import com.dravator.basic.common.utils.SharedPrefsUtils;
import com.dravator.basic.common.utils.ToastUtils;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.core.base.BaseWebViewFragment;
import com.dravator.basic.core.widget.web.miniprogram.AppBean;
import com.dravator.basic.core.widget.web.miniprogram.MiniProgramNavBar;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.events.CancellationEvent;
import com.dravator.basic.dao.model.events.LoadUrlEvent;
import com.dravator.basic.dao.model.events.LoginSuccessEvent;
import com.dravator.basic.dao.model.events.RefreshEvent;
import com.dravator.basic.dao.model.events.RefreshUrlEvent;
import com.dravator.basic.dao.model.others.ShareInfo;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.params.user.ReporterUploadParams;
import com.dravator.basic.dao.model.response.user.TokenInfoBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.main.R;
import com.dravator.basic.main.activity.MainActivity;
import com.dravator.basic.main.activity.NewsActivity;
import com.dravator.basic.main.guide.UrlActivity;

import api.ServiceApi;

import checker.UserH5Checker;

import dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;

import ok.AdvertRouter;
import com.dravator.basic.common.utils.DensityUtils;
import helper.ShareManager;
import com.dravator.basic.common.utils.StatusBarUtils;
import helper.UrlAvailabilityChecker;
import helper.UrlParamUtils;
import helper.WebViewPageHelper;
import helper.WindowHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import listener.DataRunActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import guard.MiniProgramGuard;

import navigation.ActivityNavigationCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import scheme.AppSchemeHelper;

import span.ClickableTextSpan;

import io.reactivex.schedulers.Schedulers;

import statistics.PageRecord;

import storage.KeyValueStore;

import account.UserManager;

@Route(path = "/main/UrlFragment")
public class UrlFragment extends BaseWebViewFragment {
    /**
     * Read once when the fragment is constructed. The share and close toggles below check it to
     * choose between the capsule views and the plain buttons, so a later config change does not
     * affect an existing instance.
     */
    public boolean useCapsuleLayout = AppFeatureConfig.isTopNavRightCapsuleShown();
    public EmptyLayout emptyLayout;
    public RelativeLayout containerLayout;
    public ImageButton leftButton;
    public TextView titleView;
    public ImageButton rightButton;
    public LinearLayout rightLayout;
    public LinearLayout rightLayoutCapsule;
    public ImageView rightButtonCapsule;
    public ImageButton shareButton;
    public ImageView shareButtonCapsule;
    public TextView rightTextView;
    public View rightLineCapsule;
    public ProgressBar progressBar;
    public FrameLayout titleBarLayout, videoContainer;
    /**
     * pendingTitle holds the page's HTML title for deferred statistics when the WebBean has no
     * title. loadedUrl is the URL of the last page that finished loading.
     */
    public String pendingTitle = "", loadedUrl = "";
    /**
     * htmlTitleEnabled comes from the getHtmlTitle argument and lets titles reported by the page
     * replace the title text. widgetsInitialized guards the once-per-view setup in initWidget and
     * is reset in onDestroyView. showLeftBack comes from the SHOW_LEFT_BACK bundle flag.
     */
    public boolean htmlTitleEnabled, widgetsInitialized, showLeftBack;
    public ImageView backLinkView;
    public TipDialog privacyDialog;
    public MiniProgramNavBar miniProgramNavBar;
    public ShareInfo shareInfo;
    public WebBean webBean;
    /**
     * Set by recordPageTitle when a visible page could not be recorded because it had no title
     * yet; onTitleReceived records the page once a title arrives.
     */
    public boolean pendingTitleRecord;
    /**
     * Invoked from onWebViewPageFinished for every finished page; it is set through
     * setOnLoadFinished.
     */
    public Function0<Unit> loadFinishedCallback;
    /**
     * These four flags mirror the hideMiniCapsule, hideMiniShare, hideMiniClose and
     * disableMiniShare URL parameters or the capsule JSON, and are passed to
     * MiniProgramNavBar.applyTheme. A value counts as true only when it is exactly "1".
     */
    public boolean hideMiniCapsule;
    public boolean hideMiniShare;
    public boolean hideMiniClose;
    public boolean disableMiniShare;
    /**
     * Share title override taken from the hgWebShareTitle URL parameter. When it is set,
     * onToolbarClick uses it in place of both the WebView title and the WebBean title.
     */
    public String shareTitleOverride;
    public String shareImageOverride;
    /**
     * URL queued by a LoadUrlEvent and consumed in onResume.
     */
    public String pendingUrl;
    /**
     * Registered with AppStatisticUtils only for the data-run page URL, and unregistered in
     * onDestroyView.
     */
    public ActionListener dataRunListener;

    /**
     * Looks up the title bar, button, progress and video views in the given root and routes each
     * toolbar click to onToolbarClick, which branches on the view id. It runs on every initWidget
     * call, unlike the once-per-view block there, and ends by showing either the plain or the
     * capsule right-side layout.
     */
    private void bindViews(View view) {
        containerLayout = view.findViewById(R.id.container);
        leftButton = view.findViewById(R.id.left_btn);
        titleView = view.findViewById(R.id.title_tv);
        rightButton = view.findViewById(R.id.right_btn);
        rightTextView = view.findViewById(R.id.right_tv);
        progressBar = view.findViewById(R.id.progress_bar);
        titleBarLayout = view.findViewById(R.id.ll_top_title);
        shareButton = view.findViewById(R.id.share_btn);
        rightLayout = view.findViewById(R.id.right_layout);
        rightLayoutCapsule = view.findViewById(R.id.right_layout_capsule);
        rightLineCapsule = view.findViewById(R.id.right_line_capsule);
        shareButtonCapsule = view.findViewById(R.id.share_btn_capsule);
        rightButtonCapsule = view.findViewById(R.id.right_btn_capsule);
        videoContainer = view.findViewById(R.id.fl_video);

        rightButton.setOnClickListener(v -> onToolbarClick(v));
        rightTextView.setOnClickListener(v -> onToolbarClick(v));
        leftButton.setOnClickListener(v -> onToolbarClick(v));
        shareButton.setOnClickListener(v -> onToolbarClick(v));
        shareButtonCapsule.setOnClickListener(v -> onToolbarClick(v));
        rightButtonCapsule.setOnClickListener(v -> onToolbarClick(v));
        updateRightLayout();
    }

    /**
     * Builds the fragment through the ARouter route so the WebBean arrives as the web_bean
     * argument that initBundle reads. No getHtmlTitle is set, so it reads as false.
     */
    public static UrlFragment newInstance(WebBean webBean) {
        return (UrlFragment) ARouter.getInstance()
                .build("/main/UrlFragment")
                .withParcelable("web_bean", webBean)
                .navigation();
    }

    /**
     * Same as the one-argument form, but also sets getHtmlTitle. When that is true, titles
     * reported by the page overwrite the title text in onTitleReceived.
     */
    public static UrlFragment newInstance(WebBean webBean, boolean getHtmlTitle) {
        return (UrlFragment) ARouter.getInstance()
                .build("/main/UrlFragment")
                .withParcelable("web_bean", webBean)
                .withBoolean("getHtmlTitle", getHtmlTitle)
                .navigation();
    }

    /**
     * Counterpart of hideTitleBar(false); called when the hideTopView or gaze_control parameters
     * ask for the bar.
     */
    public final void showTitleBar() {
        titleBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a third-party link notice once per exact URL. The flag key is "openPage-" followed by
     * the full URL, so the same page with a different query string asks again. Agreeing stores the
     * flag. Cancelling calls finishActivity, which leaves MainActivity open. Nothing is shown once
     * the flag is true.
     */
    public final void showAttentionDialog(String url) {
        final String key = "openPage-" + url;
        KeyValueStore storage = new KeyValueStore();
        if (!storage.getBoolean(key, false)) {
            // The app name fills the %s placeholder. The text ends with the 《隐私政策》 label, which
            // onShow turns into a link.
            final String tip = String.format("信息共享：当您使用服务板块里面的第三方链接时，%sapp仅提供第三方服务功能，" +
                    "不会收集您的相关信息，但不排除第三方服务链接存在收集个人信息的行为，您可以拒绝访问。 详见《隐私政策》。", getString(R.string.app_name));
            privacyDialog = new TipDialog.Builder(activity).setTitle("温馨提示")
                    .setContent(tip)
                    .setConfirmText("同意")
                    .setCallback(new TipDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            KeyValueStore store = new KeyValueStore();
                            store.putBoolean(key, true);
                        }

                        @Override
                        public void onCancel() {
                            finishActivity();
                        }

                        @Override
                        public void onResult(String content) {

                        }
                    })
                    .setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView tvContent = privacyDialog.getContentView();
                            SpannableString spannableString = new SpannableString(tip);
                            // lastIndexOf points at 隐, the first of the four title characters. The
                            // span starts one character earlier, at 《, and ends, exclusive, at
                            // index + 5, just past 》. For example, if 隐 sits at 80, the span
                            // covers 79 up to 84, so both brackets are clickable.
                            int index = tip.lastIndexOf("隐私政策");
                            spannableString.setSpan(new ClickableTextSpan(context, v -> onStatementClick(v)),
                                    index - 1, index + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvContent.setText(spannableString);
                            // LinkMovementMethod lets the ClickableTextSpan receive taps. A
                            // highlight color of 0 is fully transparent, so no tap highlight is
                            // drawn.
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                            tvContent.setHighlightColor(0);
                        }

                        private void onStatementClick(View v) {
                            // Taps that follow a previous one too quickly are ignored, so one
                            // burst of taps opens only one page.
                            if (FastClickUtils.isFastClick()) {
                                return;
                            }
                            // The primary privacy page is checked first. The callback opens it
                            // when it is reachable and opens the fallback address otherwise.
                            UrlAvailabilityChecker.check("https://app.client-a.example/html/privacyStatement.html",
                                    available -> openPrivacyPage(available));
                        }

                        private void openPrivacyPage(boolean available) {
                            String url = available ?
                                    "https://app.client-a.example/html/privacyStatement.html" :
                                    "https://www.media-platform.example/html/privacyStatement.html?siteId=YOUR_SITE_ID";
                            // Opened as a type 13 WebBean with getHtmlTitle set. setupToolbar
                            // turns type 13 into a back button, the right text view and a wider
                            // title with no share button.
                            ARouter.getInstance()
                                    .build("/main/url")
                                    .withParcelable("web_bean", new WebBean(13, null, url))
                                    .withBoolean("getHtmlTitle", true)
                                    .withTransition(R.anim.activity_open, R.anim.activity_un_anim)
                                    .navigation(getContext());
                        }
                    }).build();
            privacyDialog.show();
        }
    }

    /**
     * Called on every resume to set the text zoom back to 100 percent.
     */
    public final void resetTextZoom() {
        webView.getSettings().setTextZoom(100);
    }

    /**
     * True when no WebBean or no title was passed; in that case onTitleReceived keeps the HTML
     * title for statistics.
     */
    public boolean isTitleEmpty() {
        return webBean == null || TextUtils.isEmpty(webBean.getTitle());
    }

    /**
     * Prefers the original URL over the current one, so statistics keep one key even after
     * WebBean.setUrl rewrites the URL, for example in stripUrlParam. Returns null when there is no
     * WebBean.
     */
    public final String getPageUrl() {
        if (webBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(webBean.getOriginalUrl())) {
            return webBean.getUrl();
        } else {
            return webBean.getOriginalUrl();
        }
    }

    @Override
    public void onLoadError(int errorCode) {
        super.onLoadError(errorCode);
        // Only these two codes switch to the error view. Other codes leave the WebView as it is.
        if (errorCode == -2 || errorCode == -6) {
            webView.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The web_bean argument is required, because currentUrl is read from it straight away and a
     * missing bean throws here. SHOW_LEFT_BACK comes from the passed bundle, while the bean and
     * getHtmlTitle come from getArguments().
     */
    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        showLeftBack = bundle.getBoolean("SHOW_LEFT_BACK", false);
        webBean = getArguments().getParcelable("web_bean");
        htmlTitleEnabled = getArguments().getBoolean("getHtmlTitle");
        currentUrl = webBean.getUrl();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        // bindViews runs every time so the view fields point at the current rootView. The block
        // below runs once per view and becomes available again when onDestroyView clears
        // widgetsInitialized.
        super.initWidget(savedInstanceState);
        bindViews(rootView);
        if (!widgetsInitialized) {
            widgetsInitialized = true;
            // webView and emptyLayout are assigned before setupToolbar, because handleUrlParams
            // inside it changes both.
            webView = rootView.findViewById(R.id.webView);
            emptyLayout = rootView.findViewById(R.id.empty_view);
            // Tapping the empty layout retries. With no network it shows the network error again;
            // otherwise it hides the layout, drops the bridge where required and reloads the
            // WebBean URL.
            emptyLayout.setOnLayoutClickListener(v -> {
                if (webView == null || TextUtils.isEmpty(webBean.getUrl())) {
                    return;
                }
                if (NetWorkUtil.getNetType(activity) == NetWorkUtil.NetType.NONE) {
                    webView.setVisibility(View.GONE);
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                removeJsInterface();
                webView.loadWebUrl(webBean.getUrl(), true);
            });
            // The floating back link is added only for a non-empty URL that does not contain the
            // scheme fragment tested here.
            if (showLeftBack && webBean != null && !TextUtils.isEmpty(webBean.getUrl())
                    && !webBean.getUrl().contains("MediaConvergenceXinhua-ykb")) {
                addBackLinkButton();
            }
            // setupToolbar runs before loadInitialUrl, so whatever state handleUrlParams gives
            // emptyLayout is already in place when loadInitialUrl checks its visibility.
            setupToolbar();
            // The progress drawable follows the theme: the blue layer for the blue theme, the red
            // layer otherwise.
            progressBar.setProgressDrawable(ContextCompat.getDrawable(context,
                    AppThemeInstance.getInstance().isBlueTheme() ? R.drawable.layer_web_color_progressbar_blue
                            : R.drawable.layer_web_color_progressbar_red));
            initFontSize();
            loadInitialUrl();
            if (activity instanceof UrlActivity || activity instanceof NewsActivity) {
                WindowHelper.setup(activity);
            }
            // Only the data-run page gets the action listener; onDestroyView removes it again.
            if (webBean != null && webBean.getUrl() != null
                    && webBean.getUrl().contains("https://www.media-platform.example/h5/data-run/index.html#/")) {
                this.dataRunListener = new DataRunActionListener(this);
                AppStatisticUtils.getInstance().addActionListener(dataRunListener);
            }
        }
    }

    /**
     * Configures the title bar for WebBean.getType(). The back button starts INVISIBLE, so types
     * missing from the switch keep its space but show no button, type 14 removes it with GONE, and
     * types 3, 19 and 21 hide the whole bar. A non-empty title is shown afterwards.
     * handleUrlParams runs last, so URL parameters override what the type chose.
     */
    public void setupToolbar() {
        StatusBarUtils.addStatusBarPadding(context, titleBarLayout);
        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setImageResource(R.drawable.ic_back_black);
        switch (webBean.getType()) {
            case 1:
                leftButton.setVisibility(View.VISIBLE);
                hideCloseButton();
                break;
            case 4:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setImageResource(R.drawable.icon_close_black);
                rightButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 13:
                leftButton.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.VISIBLE);
                // Type 13 widens the title to 320 dp converted to pixels; at density 3 that is 960
                // px.
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(320);
                titleView.setLayoutParams(layoutParams);
                hideShareButton();
                break;
            case 14:
                leftButton.setVisibility(View.GONE);
                hideCloseButton();
                hideShareButton();
                break;
            case 18:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setImageResource(R.drawable.icon_close_black);
                rightButton.setVisibility(View.VISIBLE);
                hideShareButton();
                break;
            case 3:
            case 19:
            case 21:
                titleBarLayout.setVisibility(View.GONE);
                break;
            case 20:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setImageResource(R.drawable.icon_close_black);
                rightButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                break;
        }
        if (!TextUtils.isEmpty(webBean.getTitle())) {
            titleView.setText(webBean.getTitle());
            titleView.setVisibility(View.VISIBLE);
            // Pages titled 安全中心 or 积分排行 lose the share button after the type switch, whatever the
            // type chose.
            if (TextUtils.equals(webBean.getTitle(), "安全中心")
                    || TextUtils.equals(webBean.getTitle(), "积分排行")) {
                hideShareButton();
            }
        }
        handleUrlParams(webBean.getUrl());
    }

    /**
     * Applies the scheme, mini-program and query-parameter rules of the URL to the toolbar and the
     * shared flags, and ignores empty URLs. Parameters come from a HashMap, so their order is not
     * fixed. Where two keys set the same view, the result depends on that order: showOutlinkMenu
     * and gaze_control both set the share button, and hideTopView and gaze_control both set the
     * title bar.
     */
    public void handleUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // App-scheme URLs drop the share button and the progress bar.
        if (AppSchemeHelper.INSTANCE.isAppScheme(url)) {
            hideShareButton();
            progressBar.setVisibility(View.GONE);
            // Live scheme URLs get a black background and the GIF loading state, which
            // onWebViewPageFinished clears.
            if (url.contains("-LIVE")) {
                webView.setBackgroundColor(Color.BLACK);
                emptyLayout.setBackgroundColor(Color.BLACK);
                ImageView imageView = emptyLayout.getImg();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(220);
                imageView.setLayoutParams(layoutParams);
                Glide.with(context).asGif().load(R.drawable.client_loading_new_live).into(imageView);
                emptyLayout.setErrorType(EmptyLayout.LOADING_GIF);
            }
        }
        // Mini-program URLs hide the native title bar and all loading views. The nav bar is built
        // later, when the WebView reports the start of the mini-program page with its AppBean.
        if (MiniProgramGuard.INSTANCE.isMiniProgramUrl(url)) {
            titleBarLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            webView.setMiniProgramPageStartListener(new Function1<AppBean, Unit>() {
                @Override
                public Unit invoke(AppBean appBean) {
                    setupMiniProgramNav(appBean);
                    return null;
                }
            });
        }
        HashMap<String, String> params = parseUrlParams(url);
        for (String key : params.keySet()) {
            String value = params.get(key);
            // hideTopView=1 hides the title bar and any other value shows it. The value is trimmed
            // first, so " 1" also counts as 1.
            if (TextUtils.equals(key, "hideTopView")) {
                if (value != null) value = value.trim();
                if (TextUtils.equals("1", value)) {
                    hideTitleBar(false);
                    // For the shop URL checked here under BrandChecks.isBrandG1Alt(), the stored
                    // URL is rewritten to hideTopView=0, while the bar stays hidden for this pass.
                    if (BrandChecks.isBrandG1Alt()
                            && url.contains("https://shop.client-b.example/h5/index?unshow_tab=-1")) {
                        webBean.setUrl(url.replace("hideTopView=1", "hideTopView=0"));
                    }
                } else {
                    showTitleBar();
                }
                // Since && binds tighter than ||, this reads as showStatusBar=1, or lowercase
                // showstatusbar=1 when isBrandAOrB() is false. For example, a URL with
                // showstatusbar=1 is padded only when isBrandAOrB() is false. It is checked only
                // when hideTopView is present.
                if (url.contains("showStatusBar=1")
                        || !(BrandChecks.isBrandAOrB())
                        && url.contains("showstatusbar=1")) {
                    StatusBarUtils.addStatusBarPadding(context, containerLayout);
                }
                // statusBarStyle=2 selects the alternate style and any other statusBarStyle value
                // selects the default. Without the parameter the status bar is left as it is.
                if (url.contains("statusBarStyle")) {
                    if (url.contains("statusBarStyle=2")) {
                        StatusBarUtils.applyAlternateStatusBarStyle(getActivity());
                    } else {
                        StatusBarUtils.applyDefaultStatusBarStyle(getActivity());
                    }
                }
            } else if (TextUtils.equals(key, "showOutlinkMenu")) {
                // Sharing stays only for showOutlinkMenu=1; any other value, empty included, hides
                // it.
                if (!TextUtils.equals("1", value)) {
                    hideShareButton();
                }
            } else if (BrandChecks.isBrandDAlt() && TextUtils.equals(key, "gaze_control")) {
                applyGazeControl(value);
            } else if (TextUtils.equals(key, "showXHBack")) {
                if (TextUtils.equals("1", value)) {
                    addBackLinkButton();
                } else {
                    backLinkView = null;
                }
                stripUrlParam(key);
            } else if (TextUtils.equals(key, "hgWebShareTitle")) {
                if (!TextUtils.isEmpty(value)) {
                    shareTitleOverride = value;
                }
                stripUrlParam(key);
            } else if (TextUtils.equals(key, "xhWebShareImage")) {
                if (!TextUtils.isEmpty(value)) {
                    shareImageOverride = value;
                }
                stripUrlParam(key);
            } else if (TextUtils.equals(key, "hideCloseButton")) {
                if (TextUtils.equals("1", value)) {
                    hideCloseButton();
                }
            } else if (TextUtils.equals(key, "hideProgressBar")) {
                if (TextUtils.equals("1", value)) {
                    hideProgressBar();
                }
            } else if (TextUtils.equals(key, "show_attention")) {
                if (TextUtils.equals("1", value)) {
                    showAttentionDialog(url);
                }
            } else if (TextUtils.equals(key, "hideMiniCapsule")) {
                hideMiniCapsule = TextUtils.equals("1", value);
            } else if (TextUtils.equals(key, "hideMiniClose")) {
                hideMiniClose = TextUtils.equals("1", value);
            } else if (TextUtils.equals(key, "hideMiniShare")) {
                hideMiniShare = TextUtils.equals("1", value);
            } else if (TextUtils.equals(key, "disableMiniShare")) {
                disableMiniShare = TextUtils.equals("1", value);
            }
        }
    }

    /**
     * Adds a floating back link at the bottom left of containerLayout, at most once while
     * backLinkView is set. It starts hidden and onBackVisibilityChanged shows it. A tap goes back
     * in the WebView history, or hides the link when no history is left.
     */
    public void addBackLinkButton() {
        if (backLinkView != null) {
            return;
        }
        backLinkView = new ImageView(context);
        backLinkView.setImageResource(R.drawable.ic_back_link_channel);
        backLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (backLinkView != null) {
                        backLinkView.setVisibility(View.GONE);
                    }
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 16 dp from the left and 20 dp from the bottom, which is 48 px and 60 px
        // at density 3.
        layoutParams.setMargins(SizeUtils.dp2px(16), 0, 0, SizeUtils.dp2px(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerLayout.addView(backLinkView, layoutParams);
        backLinkView.setVisibility(View.GONE);
    }

    /**
     * On each finished page this lets WebViewPageHelper act on the WebView, fires the optional
     * load callback, hides the progress bar and, when a network is present, the loading views.
     * Inside UrlActivity it also closes the keyboard, and it stores the URL in loadedUrl.
     */
    @Override
    public void onWebViewPageFinished(final WebView webView, String url) {
        WebViewPageHelper.getInstance().onPageFinished(webView);
        if (loadFinishedCallback != null) {
            loadFinishedCallback.invoke();
        }
        progressBar.setVisibility(View.GONE);
        if (NetWorkUtil.getNetType(activity) != NetWorkUtil.NetType.NONE) {
            // The live-scheme loading GIF set in handleUrlParams stays up for another 2000 ms
            // after the page finishes. The white loading state and others are hidden at once.
            // With no network the error view is left in place.
            if (emptyLayout.getErrorState() == EmptyLayout.LOADING_GIF) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility is read when the delayed task runs, not when it is posted.
                        if (emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            } else if (emptyLayout.getErrorState() == EmptyLayout.LOADING_WHITE) {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        if (activity instanceof UrlActivity) {
            KeyboardUtils.hideSoftInput(getActivity());
        }
        loadedUrl = url;
    }

    /**
     * The three visibility callbacks all feed notifyPageVisible: resume and lazy resume report the
     * page as visible, and pause reports it as hidden.
     */
    @Override
    public void onLazyLoadResume() {
        super.onLazyLoadResume();
        notifyPageVisible(true);
    }

    /**
     * 跳到首页
     */
    public final void navigateToMain() {
        // Subscribers first get a LoginSuccessEvent carrying null. Then the main route opens with
        // cancellation set to true and a fade transition.
        EventBus.getDefault().post(new LoginSuccessEvent(null));
        ARouter.getInstance().build("/main/main")
                .withBoolean("cancellation", true)
                .withTransition(R.anim.fade_in, R.anim.fade_out)
                .navigation(activity, new ActivityNavigationCallback(activity));
    }

    /**
     * 跳转到启动页
     */
    public final void navigateToSplash() {
        // Opens the splash route with a fade-out and KEY_SKIP_ADVERT set to true;
        // ActivityNavigationCallback receives the result of the navigation.
        ARouter.getInstance().build("/main/SplashActivity")
                .withTransition(0, com.dravator.basic.core.R.anim.fade_out)
                .withBoolean("KEY_SKIP_ADVERT", true)
                .navigation(getContext(), new ActivityNavigationCallback(getContext()));
    }

    @Override
    public void onResumeLoaded() {
        super.onResumeLoaded();
        notifyPageVisible(true);
    }

    @Override
    public void onPauseLoaded() {
        super.onPauseLoaded();
        notifyPageVisible(false);
    }

    /**
     * Reports visibility 100 ms later on the root view's queue. With a page URL it asks
     * DensityUtils for the stored PageRecord and records against it. When the URL is empty or no
     * record comes back, it falls back to recordPageTitle.
     */
    public void notifyPageVisible(final boolean isVisible) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String pageUrl = getPageUrl();
                if (!TextUtils.isEmpty(pageUrl)) {
                    DensityUtils.getInstance().queryPageRecord(pageUrl,
                            record -> applyVisibility(isVisible, record));
                } else {
                    recordPageTitle(isVisible);
                }
            }

            private void applyVisibility(boolean isVisible, PageRecord record) {
                if (record == null) {
                    recordPageTitle(isVisible);
                } else {
                    DensityUtils.getInstance().recordPage(record, isVisible);
                }
            }
        }, 100);
    }

    /**
     * Returns the AppBean of the current mini-program bar, or null when no bar has been built.
     */
    @Override
    public Object getMiniProgramInfo() {
        return miniProgramNavBar != null ? miniProgramNavBar.getAppBean() : null;
    }

    /**
     * Gives the page the capsule's box in dp. Top and bottom add the status bar height; left and
     * right do not. For example, at density 3 with a 72 px status bar and a bar at top 24 px that
     * is 96 px tall, top is (24 + 72) / 3 = 32 dp and height is 32 dp. Without a bar the base
     * result is returned.
     */
    @Override
    public JSONObject getMenuButtonBoundingClientRect() {
        if (miniProgramNavBar != null) {
            View rightBar = miniProgramNavBar.getRightContainer();
            JSONObject json = new JSONObject();
            try {
                json.put("width", SizeUtils.px2dp(rightBar.getWidth()));
                json.put("height", SizeUtils.px2dp(rightBar.getHeight()));
                json.put("top", SizeUtils.px2dp(rightBar.getTop() + StatusBarUtils.getStatusBarHeight(context)));
                json.put("right", SizeUtils.px2dp(rightBar.getRight()));
                json.put("bottom", SizeUtils.px2dp(rightBar.getBottom() + StatusBarUtils.getStatusBarHeight(context)));
                json.put("left", SizeUtils.px2dp(rightBar.getLeft()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        return super.getMenuButtonBoundingClientRect();
    }

    /**
     * Records statistics by the WebBean title when there is one. Otherwise it uses a title the
     * page reported earlier, and pendingTitleRecord remembers whether a title arriving later
     * should be recorded as visible.
     */
    public final void recordPageTitle(boolean isVisible) {
        if (webBean != null && !TextUtils.isEmpty(webBean.getTitle())) {
            DensityUtils.getInstance().recordPageByTitle(webBean.getTitle(), isVisible);
        } else {
            // 标题未知时先做标记，网页标题返回后再记录（页面隐藏时不再记录）
            pendingTitleRecord = isVisible;
            if (!TextUtils.isEmpty(pendingTitle)) {
                DensityUtils.getInstance().recordPageByTitle(pendingTitle, isVisible);
            }
        }
    }

    /**
     * Page titles replace the title text and the mini-program title only when htmlTitleEnabled is
     * set. Separately, when the WebBean has no title, the latest non-empty page title is kept and
     * recorded if a visible record is still owed. recordPageTitle(true) leaves pendingTitleRecord
     * true, so each further title is recorded as well.
     */
    @Override
    public void onTitleReceived(String title) {
        super.onTitleReceived(title);
        if (htmlTitleEnabled) {
            // Titles that arrive after the fragment is detached are not displayed.
            if (getActivity() == null) {
                return;
            }
            titleView.setText(title);
            if (miniProgramNavBar != null) {
                miniProgramNavBar.setTitle(title);
            }
        }
        if (isTitleEmpty() && !TextUtils.isEmpty(title)) {
            pendingTitle = title;
            if (pendingTitleRecord) {
                recordPageTitle(true);
            }
        }
    }

    /**
     * Updates the bar only while it is visible and a network is present; once it is GONE, this
     * method does not reopen it. Example: progress 40 sets 40 and keeps the bar shown, while 100
     * sets 100 and hides it.
     */
    @Override
    public void onProgressChanged(int progress) {
        if (NetWorkUtil.getNetType(activity) != NetWorkUtil.NetType.NONE) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * emptyLayout is null until initWidget assigns it, hence the check.
     */
    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The base class reports whether back navigation is possible, and both the floating back link
     * and the mini-program back button follow it.
     */
    @Override
    public void onBackVisibilityChanged(boolean enabled) {
        super.onBackVisibilityChanged(enabled);
        if (backLinkView != null) {
            backLinkView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (miniProgramNavBar != null) {
            miniProgramNavBar.setBackVisibility(enabled ? MiniProgramNavBar.VISIBLE : MiniProgramNavBar.GONE);
        }
    }

    /**
     * For URLs containing the host string checked here, the jsInterface bridge is removed before
     * each load; other URLs keep it.
     */
    public final void removeJsInterface() {
        if (webBean != null && !TextUtils.isEmpty(webBean.getUrl())
                && webBean.getUrl().contains("t1.a-map.link")) {
            webView.removeJavascriptInterface("jsInterface");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTextZoom();
        // pendingUrl comes from LoadUrlEvent. It loads once, only when the user is logged in with
        // a valid token; otherwise the login page opens and the URL is tried again on the next
        // resume.
        if (!TextUtils.isEmpty(pendingUrl) && webView != null) {
            if (!UserManager.getInstance().isLogin()) {
                AdvertRouter.toLogin(activity);
                return;
            }
            if (!UserManager.getInstance().isTokenValid()) {
                AdvertRouter.toLogin(activity);
                return;
            }
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    /**
     * Reloads the given bean's URL; a null bean or an empty URL is ignored.
     */
    public void onRefresh(WebBean webBean) {
        if (webBean != null && !TextUtils.isEmpty(webBean.getUrl())) {
            webView.loadWebUrl(webBean.getUrl(), true);
        }
    }

    /**
     * Consumes the back press by stepping back in the WebView history. It returns false on the
     * first page, so the host handles the press.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this lets initWidget run its once-per-view setup again for the next view.
        widgetsInitialized = false;
        // The back link belongs to the old view; a new view adds its own.
        backLinkView = null;
        if (dataRunListener != null) {
            // This unregisters the same listener that initWidget registered for the data-run page.
            AppStatisticUtils.getInstance().removeActionListener(dataRunListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Share calls pass this field, so after onDestroy they register a null listener.
        shareListener = null;
    }

    /**
     * Inside MainActivity this method does not close the host; in other activities the base
     * behavior applies.
     */
    @Override
    public void finishActivity() {
        if (!(activity instanceof MainActivity)) {
            super.finishActivity();
        }
    }

    /**
     * Asks for confirmation before privacy consent is withdrawn. Only the positive button goes on,
     * and back or outside taps cannot cancel the dialog.
     */
    public final void showPrivacyDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.disagree_privacy_agreement_tip)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> onPrivacyConfirmed(context, dialog, which))
                .show();
    }

    /**
     * 点击确认，清除隐私协议的同意状态后，跳转到启动页
     */
    public final void onPrivacyConfirmed(Context context, final DialogInterface dialog, int which) {
        // The consent flag is stored per app version: the key is FIRST_INSTALL_PRIVACY followed by
        // the version, so only the current version's flag is cleared.
        SharedPrefsUtils.putBoolean(context, "FIRST_INSTALL_PRIVACY" + AppInfoUtils.getAppVersion(context), false);
        dialog.dismiss();

        // navigateToSplash runs 300 ms later on the main looper, after the dismiss call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> navigateToSplash(), 300);
    }

    /**
     * Every subscribed UrlFragment receives this event because it names no target fragment. The
     * URL waits in pendingUrl until onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadNewUrl(LoadUrlEvent event) {
        if (event != null) {
            pendingUrl = event.getUrl();
        }
    }

    /**
     * Only the fragment the event targets reacts: it replaces the bean URL and reloads through
     * onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadNewUrl(RefreshUrlEvent event) {
        if (event != null && event.getFragment() == this) {
            webBean.setUrl(event.getUrl());
            onRefresh(webBean);
        }
    }

    /**
     * Share callback: after a successful share to WEIXIN or WEIXIN_CIRCLE it calls
     * shareSuccessCallback() in the page. Other platforms, errors and cancels are ignored.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // 分享到微信成功后回调网页的js方法
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                webView.evaluateJavascript("javascript:shareSuccessCallback()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * After the base handling, this sends a share for one platform through ShareManager with this
     * fragment's listener.
     */
    @Override
    public void jsBridgeSingleShare(ShareInfo shareInfo, SHARE_MEDIA platform) {
        super.jsBridgeSingleShare(shareInfo, platform);
        ShareManager.getInstance().setShareListener(shareListener);
        ShareManager.getInstance().shareToPlatform(activity, shareInfo, platform);
    }

    @Override
    public void jsBridgeSharePoster() {
        super.jsBridgeSharePoster();
    }

    /**
     * The callback always receives false here.
     */
    @Override
    public void jsBridgeShareNeedPoster(Function1<Boolean, Unit> onBack) {
        onBack.invoke(false);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_url;
    }

    /**
     * Starts the first load. An empty URL shows a toast and closes the host unless it is
     * MainActivity. With no network it shows the network error instead of loading. Otherwise it
     * removes the bridge where required and loads the URL.
     */
    public void loadInitialUrl() {
        String initUrl = webBean.getUrl();
        if (TextUtils.isEmpty(initUrl)) {
            ToastUtils.showShort(R.string.url_empty);
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        } else {
            if (NetWorkUtil.getNetType(activity) == NetWorkUtil.NetType.NONE) {
                webView.setVisibility(View.GONE);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                progressBar.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
                removeJsInterface();
                webView.loadWebUrl(initUrl, true);

                // For this edition, the white loading state replaces the progress bar while
                // loading. It is skipped for mini-program URLs, type 21, or when emptyLayout is
                // already visible.
                if (AppFeatureConfig.isEditionGroupSix()
                        && !MiniProgramGuard.INSTANCE.isMiniProgramUrl(initUrl)
                        && webBean.getType() != 21
                        && emptyLayout.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    emptyLayout.setErrorType(EmptyLayout.LOADING_WHITE);
                    emptyLayout.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Merges share data. The first call stores the given object itself; later calls copy the
     * picture, title, summary and URL into the stored one. The mini-program icon and introduction
     * are copied only when the incoming type is 55.
     */
    public void updateShareData(ShareInfo shareInfo) {
        if (this.shareInfo == null) {
            this.shareInfo = shareInfo;
        } else {
            this.shareInfo.sharePic = shareInfo.sharePic;
            this.shareInfo.shareTitle = shareInfo.shareTitle;
            this.shareInfo.shareSummary = shareInfo.shareSummary;
            this.shareInfo.shareUrl = shareInfo.shareUrl;
            if (shareInfo.type == 55) {
                this.shareInfo.miniIcon = shareInfo.miniIcon;
                this.shareInfo.miniIntroduction = shareInfo.miniIntroduction;
            }
        }
    }

    /**
     * Handles every toolbar and capsule click by view id. Close buttons finish the activity, the
     * left button goes back through goBackUntilFinish, and right_tv opens the dialog for
     * withdrawing privacy consent. Share ids look for share data in this order: the JS bridge
     * share info under BrandChecks.isBrandDAlt(), then the page's getShareParams() when
     * AppFeatureConfig.isShareWebPageInfoMatched matches the URL, then the stored shareInfo, and
     * finally the current URL and title.
     */
    public final void onToolbarClick(View v) {
        int id = v.getId();
        if (id == R.id.right_btn || id == R.id.right_btn_capsule) {
            activity.finish();
        } else if (id == R.id.left_btn) {
            goBackUntilFinish();
        } else if (id == R.id.share_btn || id == R.id.rightMore || id == R.id.share_btn_capsule) {
            if (BrandChecks.isBrandDAlt()) {
                if (jsBridge != null && jsBridge.getShareInfo() != null) {
                    ShareManager.getInstance().share(activity, jsBridge.getShareInfo(), false);
                    return;
                }
            }
            if (AppFeatureConfig.isShareWebPageInfoMatched(webBean.getUrl())) {
                if (activity != null) {
                    // The page returns JSON with shareLink, shareTitle, description and
                    // shareImage. An empty or unparsable result shares nothing.
                    webView.evaluateJavascript("javascript:getShareParams()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            // The share is started through runOnUiThread, so ShareManager is
                            // called on the main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(value)) {
                                        try {
                                            JSONObject object = new JSONObject(value);
                                            String shareUrl = object.optString("shareLink");
                                            String shareTitle = object.optString("shareTitle");
                                            String description = object.optString("description");
                                            String shareImage = object.optString("shareImage");
                                            ShareInfo shareInfo = new ShareInfo();
                                            shareInfo.setShareUrl(shareUrl);
                                            shareInfo.setShareTitle(shareTitle);
                                            shareInfo.setShareSummary(description);
                                            shareInfo.setSharePic(shareImage);
                                            ShareManager.getInstance().setShareListener(shareListener);
                                            ShareManager.getInstance().share(activity, shareInfo, false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                // Matched pages share only through the page script, even when it returns nothing.
                return;
            }
            if (webBean == null) return;
            if (activity != null) {
                ShareInfo shareInfo = new ShareInfo();
                if (this.shareInfo == null) {
                    String shareUrl = getShareUrl();
                    shareInfo.setShareUrl(shareUrl);
                    // Title order: the override first, then the WebView title unless it is part of
                    // the share URL, then the WebBean title. For example, a WebView title that is
                    // just the URL's host text is contained in the URL, so the WebBean title is
                    // used instead.
                    if (TextUtils.isEmpty(shareTitleOverride)) {
                        String realTitle = webView.getTitle();
                        if (!TextUtils.isEmpty(realTitle) && !shareUrl.contains(realTitle)) {
                            shareInfo.setShareTitle(realTitle);
                        } else {
                            shareInfo.setShareTitle(webBean.getTitle());
                        }
                    } else {
                        shareInfo.setShareTitle(shareTitleOverride);
                    }
                } else {
                    // The stored object is shared as it is and edited in place, only filling in
                    // the WebBean URL when it has none.
                    shareInfo = this.shareInfo;
                    if (TextUtils.isEmpty(shareInfo.getShareUrl())) {
                        shareInfo.setShareUrl(webBean.getUrl());
                    }
                }
                ShareManager.getInstance().setShareListener(shareListener);
                ShareManager.getInstance().share(activity, shareInfo, false);
            }
        } else if (v.getId() == R.id.right_tv) {
            showPrivacyDialog(context);
        }
    }

    /**
     * Uses the WebView's current URL, falling back to the WebBean URL. It turns the live
     * app-scheme prefix into the https live page address and keeps the rest of the URL.
     */
    public final String getShareUrl() {
        String shareUrl = webView.getUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webBean.getUrl();
        }
        if (AppSchemeHelper.INSTANCE.isAppScheme(shareUrl)
                && shareUrl.startsWith("MediaConvergenceXinhua-LIVE")) {
            shareUrl = shareUrl.replace("MediaConvergenceXinhua-LIVE",
                    "https://app.client-a.example/statics/live-h5/index.html");
        }
        return shareUrl;
    }

    /**
     * When either reporter flag is on, sends the device's push client id, the location and the
     * token to one of two reporter endpoints. The lessee endpoint is chosen when its flag holds
     * and also receives the address and the lessee id. Only the last assigned observable is
     * subscribed; results are ignored and errors are only printed. getUserInfo() is read without a
     * check, so a user info object must still exist when this runs.
     */
    public final void uploadReporterInfo() {
        if (BrandChecks.isReporterUploadEnabled() || BrandChecks.isLesseeReporterEnabled()) {
            ReporterUploadParams params = new ReporterUploadParams();
            params.setDeviceToken(PushManager.getInstance().getClientid(context));
            params.setLatitude(String.valueOf(UserH5Checker.INSTANCE.getLatitude()));
            params.setLongitude(String.valueOf(UserH5Checker.INSTANCE.getLongitude()));
            TokenInfoBean token = UserManager.getInstance().getUserInfo().getTokenInfo();
            if (token != null) {
                params.setToken(token.getToken());
            }
            Observable<CommonResponse> observable = RetrofitManager.getInstance()
                    .create(ServiceApi.class)
                    .uploadReporterInfo(params.getMap());
            // The address and lessee id are set before the second getMap() call, so they reach the
            // lessee request.
            if (BrandChecks.isLesseeReporterEnabled()) {
                params.setAddress(UserH5Checker.INSTANCE.getAddress());
                params.setLesseeId(AppThemeInstance.getInstance().getLesseeId());
                observable = RetrofitManager.getInstance()
                        .create(ServiceApi.class)
                        .uploadLesseeReporterInfo(params.getMap());
            }
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> { })
                    .subscribe(new Observer<CommonResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CommonResponse commonResponse) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Order matters here. The reporter upload reads the current user's token, so it runs before
     * the user info is cleared, and the move to the main screen follows 1000 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancellation(CancellationEvent event) {
        if (event != null) {
            uploadReporterInfo();
            UserManager.getInstance().setUserInfo(null);
            webView.postDelayed(this::navigateToMain, 1000);
        }
    }

    /**
     * Reloads only when the event targets this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(RefreshEvent event) {
        if (event != null && event.getFragment() == this) {
            webView.reload();
        }
    }

    /**
     * Places the existing mini-program bar again from page JSON. It is detached first, and the
     * capsule flags are replaced only when capsuleStyle is present. Then showNav=1 puts it in the
     * title bar, while any other value floats it over containerLayout and hides the title bar.
     * Without a bar, nothing happens beyond the base handling.
     */
    @Override
    public void configNavigationCapsule(JSONObject object) {
        super.configNavigationCapsule(object);
        if (miniProgramNavBar == null) {
            return;
        }
        ViewGroup parentView = (ViewGroup) miniProgramNavBar.getParent();
        if (parentView != null) {
            parentView.removeView(miniProgramNavBar);
        }
        if (object.has("capsuleStyle")) {
            hideMiniCapsule = TextUtils.equals("1", object.optString("hideMiniCapsule"));
            hideMiniClose = TextUtils.equals("1", object.optString("hideMiniClose"));
            hideMiniShare = TextUtils.equals("1", object.optString("hideMiniShare"));
            disableMiniShare = TextUtils.equals("1", object.optString("disableMiniShare"));
            miniProgramNavBar.applyTheme(object.optInt("capsuleStyle"),
                    hideMiniCapsule, hideMiniClose, hideMiniShare, disableMiniShare);
        }
        if (object.has("showNav") && object.optInt("showNav") == 1) {
            int bgColor = Color.TRANSPARENT;
            try {
                // An absent or invalid bgColor leaves TRANSPARENT, which keeps the current title
                // bar background.
                bgColor = Color.parseColor(object.optString("bgColor"));
            } catch (Exception ignored) {
            }
            if (bgColor != Color.TRANSPARENT) {
                titleBarLayout.setBackgroundColor(bgColor);
            }
            // Status bar padding is removed only when the bar is taller than SizeUtils.dp2px(44), and added
            // only when it equals that height. Moving the bar back and forth therefore does not
            // stack padding.
            if (miniProgramNavBar.getHeight() > SizeUtils.dp2px(44)) {
                StatusBarUtils.removeStatusBarPadding(context, miniProgramNavBar);
            }
            titleBarLayout.addView(miniProgramNavBar);
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
            if (miniProgramNavBar.getHeight() == SizeUtils.dp2px(44)) {
                StatusBarUtils.addStatusBarPadding(context, miniProgramNavBar);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerLayout.addView(miniProgramNavBar, lp);
        }
    }

    /**
     * Builds the bar when a mini-program page starts. Back goes back through history, home clears
     * the history and loads the given URL, and share goes through onToolbarClick by the clicked
     * view's id. The bar's share data is merged into shareInfo, and the theme uses the flags from
     * the URL parameters. With showNav 1 the bar sits alone in the title bar; otherwise it gets
     * status bar padding and floats at the top of containerLayout.
     */
    public final void setupMiniProgramNav(AppBean appBean) {
        if (appBean == null || context == null) {
            return;
        }
        // The bar of an earlier page start is taken out before its replacement is added.
        if (miniProgramNavBar != null && miniProgramNavBar.getParent() != null) {
            ((ViewGroup) miniProgramNavBar.getParent()).removeView(miniProgramNavBar);
        }
        miniProgramNavBar = new MiniProgramNavBar(context);
        miniProgramNavBar.setBackClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                goBackUntilFinish();
                return null;
            }
        });
        miniProgramNavBar.setHomeClickListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String url) {
                webView.clearHistory();
                webView.loadUrl(url);
                return null;
            }
        });
        miniProgramNavBar.setAppBean(appBean);
        updateShareData(miniProgramNavBar.getShareInfo());
        miniProgramNavBar.setShareClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onToolbarClick(view);
                return null;
            }
        });
        miniProgramNavBar.applyTheme(appBean.getCapsuleStyle(),
                hideMiniCapsule, hideMiniClose, hideMiniShare, disableMiniShare);
        if (appBean.getShowNav() == 1) {
            int bgColor = Color.TRANSPARENT;
            try {
                bgColor = Color.parseColor(appBean.getBgColor());
            } catch (Exception ignored) {
            }
            if (bgColor != Color.TRANSPARENT) {
                titleBarLayout.setBackgroundColor(bgColor);
            }
            // removeAllViews clears the title bar's own children, so the bar replaces the regular
            // toolbar content.
            titleBarLayout.removeAllViews();
            titleBarLayout.addView(miniProgramNavBar);
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            StatusBarUtils.addStatusBarPadding(context, miniProgramNavBar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerLayout.addView(miniProgramNavBar, lp);
        }
    }

    public void setOnLoadFinished(Function0<Unit> callback) {
        this.loadFinishedCallback = callback;
    }

    /**
     * After the base class call, the toggles below choose the capsule or the plain share views.
     */
    @Override
    public void showShareButton(boolean isShow) {
        super.showShareButton(isShow);
        if (isShow) {
            showShareButtonInternal();
        } else {
            hideShareButton();
        }
    }

    /**
     * In capsule mode the divider appears with the share icon, and hideShareButton hides both
     * together.
     */
    public final void showShareButtonInternal() {
        if (useCapsuleLayout) {
            shareButtonCapsule.setVisibility(View.VISIBLE);
            rightLineCapsule.setVisibility(View.VISIBLE);
            return;
        }
        shareButton.setVisibility(View.VISIBLE);
    }

    public final void hideShareButton() {
        if (useCapsuleLayout) {
            shareButtonCapsule.setVisibility(View.GONE);
            rightLineCapsule.setVisibility(View.GONE);
            return;
        }
        shareButton.setVisibility(View.GONE);
    }

    public final void updateRightLayout() {
        if (useCapsuleLayout) {
            rightLayout.setVisibility(View.GONE);
            rightLayoutCapsule.setVisibility(View.VISIBLE);
            return;
        }
        rightLayout.setVisibility(View.VISIBLE);
        rightLayoutCapsule.setVisibility(View.GONE);
    }

    public final void hideCloseButton() {
        if (useCapsuleLayout) {
            rightButtonCapsule.setVisibility(View.GONE);
            rightLineCapsule.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads up to three digits. The first shows sharing unless it is 0. The second, if present,
     * hides the title bar when it is 2 and shows it otherwise. The third, if present, sets the
     * status bar: 2 makes it transparent with light mode, 3 transparent without light mode, and
     * anything else white with light mode. For example, "123" shows sharing, hides the bar and
     * makes the status bar transparent without light mode. Exceptions are printed and ignored.
     */
    public final void applyGazeControl(String param) {
        try {
            if (!TextUtils.isEmpty(param)) {
                boolean showShareForH5 = !String.valueOf(param.charAt(0)).equals("0");
                showShareButton(showShareForH5);
                if (param.length() > 1) {
                    boolean hideNavigationBar = String.valueOf(param.charAt(1)).equals("2");
                    if (hideNavigationBar) {
                        hideTitleBar(false);
                    } else {
                        showTitleBar();
                    }
                }
                if (param.length() > 2) {
                    String showStatusBarStr = String.valueOf(param.charAt(2));
                    if (showStatusBarStr.equals("2")) {
                        BarUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT);
                        BarUtils.setStatusBarLightMode(requireActivity(), true);
                    } else if (showStatusBarStr.equals("3")) {
                        BarUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT);
                        BarUtils.setStatusBarLightMode(requireActivity(), false);
                    } else {
                        BarUtils.setStatusBarColor(requireActivity(), Color.WHITE);
                        BarUtils.setStatusBarLightMode(requireActivity(), true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes one query parameter from the stored WebBean URL when
     * BrandChecks.isUrlParamStripEnabled() holds, then tidies the result: "page?&b=2" becomes
     * "page?b=2", and a trailing "?" as in "page?" is dropped to give "page".
     */
    public final void stripUrlParam(String key) {
        if (webBean == null) {
            return;
        }
        if (BrandChecks.isUrlParamStripEnabled()) {
            String url = UrlParamUtils.removeParam(webBean.getUrl(), key);
            if (url.indexOf("?&") > 0) {
                url = url.replace("?&", "?");
            }
            if (url.indexOf("?") == url.length() - 1) {
                url = url.substring(0, url.length() - 1);
            }
            webBean.setUrl(url);
        }
    }

    /**
     * The flag means visible: hideTitleBar(false) hides the bar and hideTitleBar(true) shows it.
     */
    @Override
    public void hideTitleBar(boolean enabled) {
        super.hideTitleBar(enabled);
        titleBarLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

}
