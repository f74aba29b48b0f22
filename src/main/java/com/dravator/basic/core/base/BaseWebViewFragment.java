/*
 * Web fragment on BaseFragment whose type argument is ViewBinding itself, which inflateBinding
 * rejects, so subclasses must return a layout from getContentView() holding an
 * X5MiniProgramWebView with id webView. initWidget forwards page callbacks (finished, error,
 * title, progress) to overridable methods and exposes a JsBridge as window.jsInterface.
 * BaseFragment's lazy visibility callbacks resume and pause the web view. EventBus registration
 * happens in onViewCreated after initWidget, and onDestroyView unregisters and destroys the web
 * view. JsBridge methods are called off the main thread, so those that touch UI post to the
 * activity's main thread.
 */
package com.dravator.basic.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.web.miniprogram.X5MiniProgramWebView;
import com.dravator.basic.dao.model.others.ShareInfo;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * X5 网页 Fragment 基类：布局中 id 为 webView 的网页，网页回调（加载完成、出错、标题、进度）、
 * 网页可调用的 JS 接口 jsInterface（分享、标题栏、加载层、小程序胶囊）、网址参数解析；
 * EventBus 在 initWidget 之后注册
 */
public class BaseWebViewFragment extends BaseFragment<ViewBinding> {

    public X5MiniProgramWebView webView;
    public String currentUrl;
    public JsBridge jsBridge;

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        webView = rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stores the URL the finished page reports, replacing the one set by loadUrl.
                currentUrl = url;
                // Reported after every finished page, since that is when the back history can
                // change.
                onBackVisibilityChanged(view.canGoBack());
                onWebViewPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the error code is passed on to subclasses.
                onLoadError(errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleReceived(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Qualified because inside the anonymous client an unqualified
                // onProgressChanged(progress) would resolve to the WebChromeClient method and fail
                // to compile.
                BaseWebViewFragment.this.onProgressChanged(progress);
            }
        });
        jsBridge = new JsBridge();
        // jsInterface is the global object pages call; every @JavascriptInterface method of
        // JsBridge can be called by any page loaded in this web view.
        webView.addJavascriptInterface(jsBridge, "jsInterface");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated has called initWidget and initData; if a subclass also
        // returns true from isEventBus(), this second register throws EventBusException because
        // the subscriber is already registered.
        if (isEventBusAfterWidget()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否在 initWidget 之后注册 EventBus（页面的粘性事件要用到已建好的布局）；没有订阅方法的子类返回 false
     */
    public boolean isEventBusAfterWidget() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view to match registration in onViewCreated, so a recreated view
        // registers again without a duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onLazyLoadResume() {
        super.onLazyLoadResume();
        // The web view resumes on its first and every later visibility and pauses when leaving,
        // through BaseFragment's lazy callbacks.
        webView.onResume();
    }

    @Override
    public void onResumeLoaded() {
        super.onResumeLoaded();
        webView.onResume();
    }

    @Override
    public void onPauseLoaded() {
        super.onPauseLoaded();
        webView.onPause();
    }

    /**
     * 网页字号不随系统字体缩放
     */
    public void initFontSize() {
        // 100 percent keeps page text at its CSS size whatever the system font scale; nothing here
        // calls it.
        webView.getSettings().setTextZoom(100);
    }

    public void loadUrl(String url) {
        // Set before loading so currentUrl holds the request even if the page never finishes.
        currentUrl = url;
        webView.loadUrl(url);
    }

    /**
     * 网页能后退则后退，否则关闭页面
     */
    public void goBackUntilFinish() {
        // Back moves through web history first; only with no history left does the host activity
        // finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    /**
     * 网址中的参数，含 "#...?" 之后的参数
     */
    public HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Splits on every '?', treating each later segment as a query, e.g. "a?x=1#/p?y=2" gives
        // segments "x=1#/p" and "y=2", and so {x=1, y=2}.
        String[] parts = url.split("\\?");
        for (int i = 1; i < parts.length; i++) {
            for (String pair : parts[i].split("#")[0].split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty name are skipped; values are not URL-decoded
                // and a later duplicate key overwrites an earlier one.
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    public void finishActivity() {
        activity.finish();
    }

    public void onLoadError(int errorCode) {
    }

    public void onWebViewPageFinished(WebView webView, String url) {
    }

    public void onTitleReceived(String title) {
    }

    public void onProgressChanged(int progress) {
    }

    public void hideLoadingView() {
    }

    public void hideProgressBar() {
    }

    /**
     * 网页能否后退有变化
     */
    public void onBackVisibilityChanged(boolean enabled) {
    }

    public void showShareButton(boolean isShow) {
    }

    /**
     * enabled：false 隐藏标题栏，true 显示
     */
    public void hideTitleBar(boolean enabled) {
    }

    public Object getMiniProgramInfo() {
        return null;
    }

    public JSONObject getMenuButtonBoundingClientRect() {
        // Default is an empty object, which the bridge returns to the page as "{}".
        return new JSONObject();
    }

    public void configNavigationCapsule(JSONObject object) {
    }

    public void jsBridgeSingleShare(ShareInfo shareInfo, SHARE_MEDIA platform) {
    }

    public void jsBridgeSharePoster() {
    }

    public void jsBridgeShareNeedPoster(Function1<Boolean, Unit> onBack) {
    }

    /**
     * 网页调用的接口（window.jsInterface），界面操作回到主线程执行
     */
    public class JsBridge {

        /**
         * Stays null until the page calls setShareInfo.
         */
        private ShareInfo shareInfo;

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        /**
         * 网页的分享内容：{"shareLink", "shareTitle", "description", "shareImage"}
         */
        @JavascriptInterface
        public void setShareInfo(String json) {
            // Only stores data, so it runs directly on the bridge thread without runOnUiThread.
            shareInfo = toShareInfo(json);
        }

        /**
         * 直接分享到平台（SHARE_MEDIA 的名称，如 WEIXIN）
         */
        @JavascriptInterface
        public void shareToPlatform(String json, String platform) {
            ShareInfo info = toShareInfo(json);
            // SHARE_MEDIA.valueOf throws IllegalArgumentException for an unknown name, inside the
            // task posted to the main thread.
            activity.runOnUiThread(() -> jsBridgeSingleShare(info, SHARE_MEDIA.valueOf(platform)));
        }

        @JavascriptInterface
        public void sharePoster() {
            activity.runOnUiThread(BaseWebViewFragment.this::jsBridgeSharePoster);
        }

        /**
         * 是否需要海报，结果传给网页的函数 callback
         */
        @JavascriptInterface
        public void shareNeedPoster(String callback) {
            activity.runOnUiThread(() -> jsBridgeShareNeedPoster(need -> {
                // Calls the page function by name with the boolean as a literal, e.g. callback
                // "onNeed" and true run onNeed(true).
                webView.evaluateJavascript("javascript:" + callback + "(" + need + ")", null);
                return Unit.INSTANCE;
            }));
        }

        @JavascriptInterface
        public void showShareButton(boolean show) {
            activity.runOnUiThread(() -> BaseWebViewFragment.this.showShareButton(show));
        }

        @JavascriptInterface
        public void hideTitleBar(boolean enabled) {
            activity.runOnUiThread(() -> BaseWebViewFragment.this.hideTitleBar(enabled));
        }

        @JavascriptInterface
        public void hideLoading() {
            activity.runOnUiThread(BaseWebViewFragment.this::hideLoadingView);
        }

        @JavascriptInterface
        public void hideProgressBar() {
            activity.runOnUiThread(BaseWebViewFragment.this::hideProgressBar);
        }

        @JavascriptInterface
        public void configNavigationCapsule(String json) {
            activity.runOnUiThread(() -> {
                try {
                    BaseWebViewFragment.this.configNavigationCapsule(new JSONObject(json));
                } catch (JSONException e) {
                    // Malformed JSON is only logged and configNavigationCapsule is not called.
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public String getMenuButtonBoundingClientRect() {
            // Returns directly on the bridge thread, not through runOnUiThread, so overrides run
            // off the main thread.
            return BaseWebViewFragment.this.getMenuButtonBoundingClientRect().toString();
        }

        /**
         * 当前小程序的信息（JSON），不是小程序时为空
         */
        @JavascriptInterface
        public String getMiniProgramInfo() {
            Object info = BaseWebViewFragment.this.getMiniProgramInfo();
            // Empty string when there is no info, otherwise the returned object serialized by
            // Gson.
            return info == null ? "" : new Gson().toJson(info);
        }

        private ShareInfo toShareInfo(String json) {
            JSONObject object;
            try {
                // Malformed JSON falls back to an empty object, so every field below becomes an
                // empty string through optString.
                object = new JSONObject(json);
            } catch (JSONException e) {
                object = new JSONObject();
            }
            ShareInfo info = new ShareInfo();
            // Maps the page's keys onto ShareInfo: shareLink to the URL, description to the
            // summary, shareImage to the picture.
            info.setShareUrl(object.optString("shareLink"));
            info.setShareTitle(object.optString("shareTitle"));
            info.setShareSummary(object.optString("description"));
            info.setSharePic(object.optString("shareImage"));
            return info;
        }
    }
}
