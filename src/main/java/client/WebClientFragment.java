/*
 * Web page fragment created through newInstance, which stores the URL and a login flag in its
 * arguments. On widget setup it either loads the URL at once or, when the flag is set and no user
 * is logged in, routes to login with a callback that loads it. Page titles go to a set listener
 * and to the host activity. Progress drives a bar that hides at completion, and back presses step
 * through the web history first.
 */
package client;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dravator.basic.core.base.BaseWebViewFragment;
import com.dravator.basic.main.R;
import com.dravator.client.ui.listener.OnReceiveWebTitleListener;

import account.UserManager;
import kotlin.Unit;
import ok.AdvertRouter;

/**
 * 网页客户端的页面：judge 为 true 时先要求登录，登录后再加载；标题交给监听与宿主页面
 */
public class WebClientFragment extends BaseWebViewFragment {

    private OnReceiveWebTitleListener titleListener;
    private ProgressBar progressBar;

    /**
     * initWidget reads both arguments without a null check, so the fragment needs its arguments
     * set through this factory.
     */
    public static WebClientFragment newInstance(String url, boolean judge) {
        WebClientFragment fragment = new WebClientFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("judge", judge);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnReceiveWebTitleListener(OnReceiveWebTitleListener listener) {
        titleListener = listener;
    }

    @Override
    public boolean isEventBusAfterWidget() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_web_client;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        progressBar = rootView.findViewById(R.id.progress_bar);
        initFontSize();
        String url = getArguments().getString("url");
        if (getArguments().getBoolean("judge") && !UserManager.getInstance().isLogin()) {
            // The lambda returns Unit.INSTANCE because the login callback is a Kotlin function
            // returning Unit.
            AdvertRouter.toLogin(activity, () -> {
                loadUrl(url);
                return Unit.INSTANCE;
            });
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void onTitleReceived(String title) {
        if (titleListener != null) {
            titleListener.onReceiveTitle(title);
        }
        // Both receivers are notified, so a host activity that is also the set listener gets each
        // title twice.
        if (activity instanceof OnReceiveWebTitleListener) {
            ((OnReceiveWebTitleListener) activity).onReceiveTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // Example: progress 45 shows the bar at 45, and progress 100 hides it until a later load
        // reports less.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the web view has history; returning false
        // leaves the press to the host.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
