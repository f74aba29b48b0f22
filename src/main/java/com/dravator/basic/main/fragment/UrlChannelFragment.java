/*
 * Shows one channel as a web page inside a tabbed home, adding brand-dependent floating controls
 * around the web view. URL flags read in handleUrlParams decide whether the page is preloaded,
 * hidden for an inner module, or given a side share button. The loadInitialUrl override loads
 * preloaded pages early, while onLazyLoadResume loads the rest when the fragment is first shown.
 * Touches on the web view, relayed through a TouchCallbackClient, reveal the back and share
 * buttons, restart a five-second timer that hides them, and slide the floating news badge half off
 * screen. Sticky float and pop-up events are only acted on by the channel at position 0.
 */
package com.dravator.basic.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.base.Refreshable;
import com.dravator.basic.core.base.WebTouchListener;
import com.dravator.basic.dao.model.events.FloatEvent;
import com.dravator.basic.dao.model.events.PopEvent;
import com.dravator.basic.dao.model.events.RefreshEvent;
import com.dravator.basic.dao.model.others.ShareInfo;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.params.rft.VodProgramListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.model.response.rtf.VodProgramBean;
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.dao.utils.LifecycleUtils;
import com.dravator.basic.main.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import checker.UserH5Checker;

import ok.AdvertRouter;
import helper.ShareManager;
import helper.ViewClickBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.PopAdvertDialog;

import api.VodApi;

import webview.TouchCallbackClient;

/**
 * 栏目链接页面
 */
@Route(path = "/main/LinkChannelFragment")
public class UrlChannelFragment extends UrlFragment implements Refreshable {

    /**
     * Animator for the badge slide, kept so onFloatClick can resume it after it pauses halfway.
     */
    public ObjectAnimator slideAnimator;
    /**
     * Inner view of the floating news badge; null until addFloatView runs.
     */
    public View floatView;
    public ChannelBean channelBean;
    /**
     * Channel index from the bundle; it is -1 when absent, and only 0 counts as the first channel
     * for float and pop-up events.
     */
    public int position = -1;
    /**
     * True when the URL asks for preloading; the loadInitialUrl override then loads the page early
     * and onLazyLoadResume skips its own load.
     */
    public boolean preloaded;
    /**
     * True while the slide animation is paused at its turning point, waiting for a tap on the
     * badge to bring it back.
     */
    public boolean floatAnimating;

    /**
     * Created only by handleUrlParams, when the URL carries showSideShareMenu=1 and the left back
     * mode is on.
     */
    public ImageView sideShareButton;
    // hides the back and share buttons after the page has been idle for a while
    public final Runnable hideButtonsTask = () -> hideFloatViews();

    /**
     * Non-null once an ad pop-up has been shown, which keeps later pop events from showing another
     * on this fragment.
     */
    public PopAdvertDialog popAdvertDialog;

    /**
     * Same as the three-argument form with the left back button off.
     */
    public static UrlChannelFragment newInstance(WebBean webBean, int position) {
        return newInstance(webBean, position, false);
    }

    /**
     * Builds the fragment through the router so the arguments travel as route extras; mPosition is
     * read back by initBundle, and no channel extra is set here.
     */
    public static UrlChannelFragment newInstance(WebBean webBean, int position, boolean showLeftBack) {
        return (UrlChannelFragment) ARouter.getInstance()
                .build("/main/LinkChannelFragment")
                .withParcelable("web_bean", webBean)
                .withInt("mPosition", position)
                .withBoolean("SHOW_LEFT_BACK", showLeftBack)
                .navigation();
    }

    /**
     * Preloading rule used for one brand: the o2o user page defers to UserH5Checker, other URLs
     * preload only with xhPreload=1, and a null or empty URL never preloads.
     */
    public final boolean isPreloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("cloud-application-o2o-user-h5")) {
            return UserH5Checker.INSTANCE.shouldPreload(context);
        } else if (url.contains("xhPreload=1")) {
            return true;
        }
        return false;
    }

    public final void startFloatAnimation() {
        if (floatAnimating) {
            return;
        }
        // Nothing to slide if the badge was never added or has been closed.
        if (floatView == null || floatView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The badge slides right by half its width and back; for example, a 120 px wide badge
        // moves 60 px. With REVERSE and one repeat, the listener pauses it at the turn, so it
        // rests half off screen.
        int w = floatView.getRight() - floatView.getLeft();
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationX", 0, w / 2.0f);
        slideAnimator = ObjectAnimator.ofPropertyValuesHolder(floatView, holder).setDuration(500);
        slideAnimator.setRepeatMode(ValueAnimator.REVERSE);
        slideAnimator.setRepeatCount(1);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.start();
        // Adding the listener right after start still catches the repeat event, which only fires
        // once the first 500 ms have passed.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // stay half hidden until the float view is tapped
                animation.pause();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        // Stops later touch-up events from restarting the slide until a tap on the badge resumes
        // it.
        floatAnimating = true;
    }

    @Override
    public void addBackLinkButton() {
        // For this brand the back button is built here: an image pinned to the top start with 16
        // dp and 20 dp margins, added hidden.
        if (BrandChecks.isBrandT0Alt()) {
            if (backLinkView != null) {
                // Guard so repeated calls don't stack duplicate back buttons.
                return;
            }
            backLinkView = new ImageView(context);
            backLinkView.setImageResource(R.drawable.ic_back_link_channel);
            backLinkView.setOnClickListener(this::onBackClick);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(SizeUtils.dp2px(16.0F), SizeUtils.dp2px(20.0F), 0, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            containerLayout.addView(backLinkView, lp);
            backLinkView.setVisibility(View.GONE);
        } else {
            super.addBackLinkButton();
        }
    }

    public final void onBackClick(View view) {
        // Steps back in the page history; on the first page there is nothing to go back to, so the
        // button is hidden instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (backLinkView != null) {
                backLinkView.setVisibility(View.GONE);
            }
        }
    }

    public final void onShareClick(View view) {
        // Without a ShareInfo from the page, shares the current URL with the override title if
        // set, else the page title. With one, reuses that object and fills a missing URL in place,
        // so the stored object keeps that URL for later shares. The channel logo, when known, sets
        // the picture in either case.
        ShareInfo shareInfo = new ShareInfo();
        if (this.shareInfo == null) {
            shareInfo.setShareUrl(webView.getUrl());
            if (TextUtils.isEmpty(shareTitleOverride)) {
                shareInfo.setShareTitle(webView.getTitle());
            } else {
                shareInfo.setShareTitle(shareTitleOverride);
            }
        } else {
            shareInfo = this.shareInfo;
            if (TextUtils.isEmpty(this.shareInfo.getShareUrl())) {
                this.shareInfo.setShareUrl(webView.getUrl());
            }
        }
        if (channelBean != null) {
            shareInfo.setSharePic(channelBean.getLogo());
        }
        ShareManager.getInstance().setShareListener(shareListener);
        ShareManager.getInstance().share(activity, shareInfo, false);
    }

    /**
     * The flags the URL carries decide preloading, whether an inner module hides the web view, and
     * whether a side share button is added.
     */
    @Override
    public void handleUrlParams(String url) {
        super.handleUrlParams(url);
        // One brand uses isPreloadUrl, which also considers the o2o user page; the others preload
        // only on xhPreload=1.
        if (BrandChecks.isBrandL0Alt()) {
            this.preloaded = isPreloadUrl(url);
        } else {
            this.preloaded = !TextUtils.isEmpty(url) && url.contains("xhPreload=1");

        }
        if (!TextUtils.isEmpty(url) && url.startsWith("innerModule:")) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url) && url.contains("showSideShareMenu=1") && showLeftBack) {
            sideShareButton = new ImageView(context);
            sideShareButton.setImageResource(R.drawable.ic_share_home_channel);
            sideShareButton.setOnClickListener(this::onShareClick);
            int w = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int h = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // This brand uses a fixed 42 by 93 dp size instead of wrap content.
            if (BrandChecks.isBrandI0Alt()) {
                w = SizeUtils.dp2px(42.0F);
                h = SizeUtils.dp2px(93.0F);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    w, h);
            // Vertical placement depends on brand: top with a 20 dp margin, or bottom with a 30 dp
            // or 20 dp margin. Every variant sits at the end edge.
            if (BrandChecks.isBrandT0Alt()) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.setMargins(0, SizeUtils.dp2px(20.0F), 0, 0);
            } else if (BrandChecks.isBrandI0Alt()) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.setMargins(0, 0, 0, SizeUtils.dp2px(30.0F));

            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.setMargins(0, 0, 0, SizeUtils.dp2px(20.0F));
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            containerLayout.addView(sideShareButton, lp);
        }
    }

    /**
     * Sticky, so an event posted before this subscriber registers is still delivered. Two brands
     * ignore it, and only the first channel with its container built shows the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleFloatNews(FloatEvent floatEvent) {
        if (BrandChecks.isBrandL1Alt() || BrandChecks.isBrandN()) {
            return;
        }
        List<PopDataBean> list = new ArrayList<>();
        PopDataBean bean = floatEvent.getBean();
        if (bean != null) {
            list.add(bean);
        }
        if (!list.isEmpty()) {
            if (containerLayout != null) {
                if (isFirstChannel()) {
                    showFloatView(list);
                }
            }
        }
    }

    /**
     * Sticky like the float event; only position 0 shows the dialog, and only while
     * popAdvertDialog is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlePopAdvert(PopEvent popEvent) {
        PopDataBean bean = popEvent.getBean();
        if (bean != null) {
            if (popAdvertDialog == null && isFirstChannel()) {
                popAdvertDialog = PopAdvertDialog.newInstance(bean);
                popAdvertDialog.show(getChildFragmentManager(), PopAdvertDialog.class.getSimpleName());
            }
        }
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Fragments built by newInstance carry no channel extra, so channelBean stays null for
        // them, which turns off statistics reporting and the lb lookup.
        channelBean = bundle.getParcelable("channel");
        // Defaults to -1 when the extra is missing, so such a fragment is never the first channel.
        position = bundle.getInt("mPosition", -1);
    }

    public boolean isFirstChannel() {
        return position == 0;
    }

    @Override
    public void onLazyLoadResume() {
        super.onLazyLoadResume();
        if (BrandChecks.isBrandT0Alt()) {
            // For one brand, the channel with alias lb asks for page 1 with one item of a fixed
            // VOD program and shows that item's share URL. The request is bound to the lifecycle.
            if (channelBean != null && TextUtils.equals(channelBean.getAlias(), "lb")) {
                VodProgramListParams params = new VodProgramListParams();
                params.setPageNum(1);
                params.setPageSize(1);
                params.setProgramId("38cd433fa20640d79b3e633ac2d33545");
                RetrofitManager.getInstance().create(VodApi.class)
                        .getVodProgramList(params.getMapNotNull())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LifecycleUtils.bindLifecycle(context))
                        .subscribe(new Observer<VodProgramListResult>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(VodProgramListResult t) {
                                if (t != null && t.isSuccess()) {
                                    List<VodProgramBean> list = t.getList();
                                    if (list != null && !list.isEmpty()) {
                                        VodProgramBean bean = list.get(0);
                                        if (bean != null && !TextUtils.isEmpty(bean.getShareUrl())) {
                                            // Saving it in webBean keeps the bean in step with the
                                            // page now shown.
                                            webBean.setUrl(bean.getShareUrl());
                                            loadUrl(bean.getShareUrl());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Failures are only logged; the page keeps whatever the normal
                                // load gives it.
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
        // Preloaded pages were handled by the loadInitialUrl override; non-preloaded ones, which
        // that override skips, load here through the base version.
        if (!preloaded) {
            super.loadInitialUrl();
        }
        if (channelBean != null) {
            reportResume();
        }
        // Starts the five-second timer that hides the back and share buttons if no touch comes.
        webView.postDelayed(hideButtonsTask, 5000);
        // Installs the touch-relaying client only when a different client is set, so repeated
        // resumes reuse it.
        if (!(webView.mWebViewCallbackClient instanceof TouchCallbackClient)) {
            webView.setWebViewCallbackClient(new TouchCallbackClient(webView));
        }
        if (webView.mWebViewCallbackClient instanceof TouchCallbackClient) {
            TouchCallbackClient touchCallbackClient = (TouchCallbackClient) webView.mWebViewCallbackClient;
            touchCallbackClient.setTouchListener(new WebTouchListener() {
                @Override
                public boolean onTouchDown(MotionEvent event) {
                    onBackVisibilityChanged(webView.canGoBack());
                    if (sideShareButton != null) {
                        sideShareButton.setVisibility(View.VISIBLE);
                    }
                    webView.removeCallbacks(hideButtonsTask);
                    return false;
                }

                @Override
                public boolean onTouchUp(MotionEvent event) {
                    // Touch up restarts the five-second hide timer and slides the badge aside.
                    webView.postDelayed(hideButtonsTask, 5000);
                    startFloatAnimation();
                    return false;
                }
            });
        }
    }

    @Override
    public void onPauseLoaded() {
        super.onPauseLoaded();
        if (channelBean != null) {
            reportPause();
        }
    }

    @Override
    public void onResumeLoaded() {
        // Returning to a loaded page reports the switch again and runs reload with no event.
        super.onResumeLoaded();
        if (channelBean != null) {
            reportResume();
        }
        reload(null);
    }

    @Override
    public void reload(RefreshEvent refreshEvent) {
        super.reload(refreshEvent);
        // For one brand the smart-information page is also fully reloaded on top of the base
        // handling.
        if (BrandChecks.isBrandU1Alt() && webView != null && !TextUtils.isEmpty(webView.getUrl()) &&
                webView.getUrl().contains("h5-smart-information/index.html#/?")) {
            webView.reload();
        }
    }

    /**
     * 首页下拉刷新时重新加载网页
     */
    @Override
    public void refresh() {
        webView.reload();
    }

    /**
     * Leaves the float badge alone; only the back and share buttons are hidden.
     */
    public final void hideFloatViews() {
        if (backLinkView != null) {
            backLinkView.setVisibility(View.GONE);
        }
        if (sideShareButton != null) {
            sideShareButton.setVisibility(View.GONE);
        }
    }

    public final void onFloatCloseClick(View view) {
        // Closing hides the badge and drops any touch listener on it; the view stays in the
        // container.
        floatView.setVisibility(View.GONE);
        floatView.setOnTouchListener(null);
    }

    public final void onFloatClick(PopDataBean bean, View view) {
        // The first tap after the badge has paused halfway resumes the reverse slide and clears
        // the flag; a tap on the fully visible badge opens the advert.
        if (floatAnimating && slideAnimator != null) {
            slideAnimator.resume();
            floatAnimating = false;
        } else {
            AdvertRouter.openAdvert(context, bean);
        }
    }

    public void addFloatView(PopDataBean bean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View newView = inflater.inflate(R.layout.layout_news_first, null);
        floatView = newView.findViewById(R.id.cl_mid_news);
        ImageView backGroundImg = newView.findViewById(R.id.iv_news);
        // Loads the badge image from the bean's float URL, with the same default drawable given
        // for the last two arguments.
        ImageLoader2.loadImage(0, context, backGroundImg, bean.getFloatUrl(), 3f, null, R.drawable.vc_default_image_1_1, R.drawable.vc_default_image_1_1);
        RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parentLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        // Pinned to the bottom end, 100 dp above the bottom edge.
        parentLp.bottomMargin = SizeUtils.dp2px(100.0F);
        // Looks up an earlier badge by its id and removes it from the container before adding the
        // new one.
        View v = containerLayout.findViewById(R.id.cl_mid_news);
        if (v != null) {
            containerLayout.removeView(v);
        }
        containerLayout.addView(newView, parentLp);
        // The close button is found through the container after the new view is added; the click
        // binder captures this bean for the advert.
        View close = containerLayout.findViewById(R.id.iv_news_close);
        close.setOnClickListener(this::onFloatCloseClick);
        ViewClickBinder.bindClick(floatView, view -> onFloatClick(bean, view));
    }

    private void reportResume() {
        // Reports a switch into this channel with the web bean's title; nothing is sent without a
        // web bean.
        if (webBean != null) {
            AppStatisticUtils.getInstance().trackSwitch(true, webBean.getTitle());
        }
    }

    public final void reportPause() {
        // Reports a switch away from this channel with the same title as reportResume.
        if (webBean != null) {
            AppStatisticUtils.getInstance().trackSwitch(false, webBean.getTitle());
        }
    }

    public void showFloatView(List<PopDataBean> list) {
        // Only the first bean is shown; handleFloatNews passes a list of at most one.
        if (list != null && !list.isEmpty()) {
            PopDataBean bean = list.get(0);
            addFloatView(bean);
        }
    }

    @Override
    public void loadInitialUrl() {
        // Acts only for preloaded pages; for the rest it does nothing, and onLazyLoadResume loads
        // them instead.
        if (webView != null && webBean != null) {
            if (preloaded) {
                // Pages under the home serve v2 path load at once, and the web view is then paused
                // so the off-screen page waits until shown.
                String url = AppFeatureConfig.getHomeServeV2Path();
                if (!TextUtils.isEmpty(url) && webBean.getUrl().contains(url)) {
                    super.loadInitialUrl();
                    webView.onPause();
                    return;
                }
                // Other preloaded pages load after a 200 ms delay and are paused only if
                // isResumeLoaded is still false by then, so a tab opened within that delay keeps
                // running.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Qualified super call, because a plain call inside the anonymous Runnable
                        // would reach this override again.
                        UrlChannelFragment.super.loadInitialUrl();
                        if (!isResumeLoaded()) {
                            webView.onPause();
                        }
                    }
                }, 200);
            }
        }
    }

}
