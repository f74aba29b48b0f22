/*
 * Builds ARouter postcards for the app's pages from content beans and navigates to them. Most
 * content that is not a live broadcast ends in the web page route: news items, services, photo
 * carousels and adverts all pass through webPostcard, which wraps the title and url in a WebBean
 * of type WEB_TYPE_LINK. newsPostcard picks the target for a news item, and both openNews
 * overloads share it. toLogin can park a callback on EventBus in a LoginWaiter, which runs it once
 * the next login-success event arrives and the user is logged in.
 */
package ok;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.dao.model.events.LoginSuccessEvent;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.PhotoCarouselCardBean;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import account.UserManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 页面跳转的统一入口（ARouter）：按 bean 选择页面
 */
public class AdvertRouter {

    /**
     * Each path must match the path the target page is registered under with ARouter, or
     * navigation reaches no page.
     */
    public static final String PATH_WEB = "/main/url";
    public static final String PATH_LOGIN = "/login/LoginActivity";
    public static final String PATH_RFT_LIVE = "/rft/RftLiveDetailActivity";
    public static final String PATH_CHANNEL = "/main/ChannelActivity";
    public static final String PATH_LEADER_DETAIL = "/news/LeaderDetailActivity";
    public static final String PATH_SHORT_VIDEO_LIST = "/main/ShortVideoListActivity";
    /**
     * 网页标题栏：返回、关闭、分享
     */
    public static final int WEB_TYPE_LINK = 4;

    public static void openNews(Context context, NewsItemBean item) {
        newsPostcard(item).navigation(context);
    }

    /**
     * 带上所在频道
     */
    public static void openNews(Context context, NewsItemBean item, Object extra, ChannelBean channel) {
        // The channel is added as the "channel" extra on top of whatever newsPostcard built, so
        // both the live page and the web page receive it.
        newsPostcard(item).withParcelable("channel", channel).navigation(context);
    }

    /**
     * 广播电视打开直播页，服务打开服务链接，其他打开条目的网页
     */
    static Postcard newsPostcard(NewsItemBean item) {
        // Radio and TV items are checked first, so they open the live page whatever their content
        // type is.
        if (item.isRadioAndTelevision()) {
            // RTFType is 2 when the content type is TYPE_RADIO and 1 otherwise; channelName is
            // null when the item carries no radio/TV bean.
            return ARouter.getInstance().build(PATH_RFT_LIVE)
                    .withString("channelId", item.getId())
                    .withInt("RTFType", item.getContentType() == NewsItemBean.TYPE_RADIO ? 2 : 1)
                    .withString("channelName", item.getRadioTelevisionBean() == null ? null : item.getRadioTelevisionBean().getChannelName());
        }
        // A service item with no ServiceBean falls through to the item's own web page.
        if (item.getContentType() == NewsItemBean.TYPE_SERVICE && item.getServiceBean() != null) {
            return servicePostcard(item.getServiceBean());
        }
        // Any other item opens its url in the web page under its title.
        return webPostcard(item.getTitle(true), item.getUrl());
    }

    public static void openChannel(Context context, ChannelBean channel) {
        ARouter.getInstance().build(PATH_CHANNEL).withParcelable("channel", channel).navigation(context);
    }

    public static String getLeaderDetailPath() {
        return PATH_LEADER_DETAIL;
    }

    /**
     * 网页地址或应用内地址（如小程序 "MediaConvergenceXinhua-…"），都由网页页打开
     */
    public static void openUrl(Context context, String url) {
        // No title is passed, so the web page receives a WebBean whose title is null.
        webPostcard(null, url).navigation(context);
    }

    public static void openPhotoCarousel(Context context, PhotoCarouselCardBean bean) {
        webPostcard(bean.getTitle(), bean.getUrl()).navigation(context);
    }

    public static void openService(Context context, ServiceBean service) {
        servicePostcard(service).navigation(context);
    }

    public static void openAdvert(Context context, PopDataBean bean) {
        webPostcard(bean.getTitle(), bean.getUrl()).navigation(context);
    }

    /**
     * 短视频全屏列表，从 position 开始，可继续按频道分页
     */
    public static void openShortVideoList(ArrayList<NewsItemBean> list, int position, String channelId, String channelName,
                                          boolean single, int pageSize, int pageNum, int source) {
        // Unlike the open methods above, this one navigates without a Context. The list travels as
        // a parcelable array list together with the channel and paging state that the page uses to
        // keep loading.
        ARouter.getInstance().build(PATH_SHORT_VIDEO_LIST)
                .withParcelableArrayList("list", list)
                .withInt("position", position)
                .withString("channelId", channelId)
                .withString("channelName", channelName)
                .withBoolean("single", single)
                .withInt("pageSize", pageSize)
                .withInt("pageNum", pageNum)
                .withInt("source", source)
                .navigation();
    }

    public static void openPage(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static Fragment getFragment(String path, Bundle bundle) {
        // For a route registered to a Fragment, navigation returns a new instance instead of
        // starting a page, which is why the result is cast.
        return (Fragment) ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static void toLogin(Activity activity) {
        // Passing null skips the EventBus registration, so nothing runs after login.
        toLogin(activity, null);
    }

    /**
     * 打开登录页；登录成功（LoginSuccessEvent）后执行 afterLogin
     */
    public static void toLogin(Activity activity, Function0<Unit> afterLogin) {
        // The waiter is registered before the login page opens, so it is already listening when a
        // success event is posted.
        if (afterLogin != null) {
            EventBus.getDefault().register(new LoginWaiter(afterLogin));
        }
        ARouter.getInstance().build(PATH_LOGIN).navigation(activity);
    }

    /**
     * Service pages use the service name as their title.
     */
    private static Postcard servicePostcard(ServiceBean service) {
        return webPostcard(service.getServicename(), service.getUrl());
    }

    private static Postcard webPostcard(String title, String url) {
        return ARouter.getInstance().build(PATH_WEB).withParcelable("web_bean", new WebBean(WEB_TYPE_LINK, title, url));
    }

    /**
     * 等待下一次登录状态变化，已登录则执行回调
     */
    public static class LoginWaiter {

        private final Function0<Unit> afterLogin;

        LoginWaiter(Function0<Unit> afterLogin) {
            this.afterLogin = afterLogin;
        }

        /**
         * The handler is delivered on the main thread whatever thread posted the event. It
         * unregisters first, so each waiter fires at most once. The callback runs only if
         * UserManager also reports the user as logged in.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLogin(LoginSuccessEvent event) {
            EventBus.getDefault().unregister(this);
            if (UserManager.getInstance().isLogin()) {
                afterLogin.invoke();
            }
        }
    }
}
