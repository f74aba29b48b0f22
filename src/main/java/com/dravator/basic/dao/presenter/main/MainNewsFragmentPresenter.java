/*
 * Loads the news home page. Each public request method starts Retrofit calls on the io scheduler,
 * delivers on the main thread, and binds to the view's lifecycle through onMain. The two home
 * layouts zip several calls into one HomeMergeData for handleHomeResult, and any failure goes to
 * handleHomeError. Channel adverts skip the view entirely: they are stored in PopAdvertUtils and
 * announced through sticky EventBus events.
 */
package com.dravator.basic.dao.presenter.main;

import android.content.Context;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.model.events.FloatEvent;
import com.dravator.basic.dao.model.events.PopEvent;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.ServiceBeanResult;
import com.dravator.basic.dao.utils.LifecycleUtils;
import com.dravator.basic.dao.utils.PopAdvertUtils;
import com.dravator.basic.dao.wrapper.IBaseView;

import org.greenrobot.eventbus.EventBus;

import api.MainApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页数据：几个请求并行，合并为一个结果交给页面
 */
public class MainNewsFragmentPresenter {

    /**
     * Callbacks run on the main thread. handleHomeError receives failures from the tab, home and
     * frequent-service requests alike, so it cannot tell which one failed.
     */
    public interface View extends IBaseView {

        void handleHomeResult(HomeMergeData homeMergeData);

        void handleUserFrequentServiceResult(ServiceBeanResult serviceList);

        /**
         * 频道标签
         */
        void handleChannelTabs(ChannelListResult result);

        /**
         * 请求失败
         */
        void handleHomeError(Throwable e);
    }

    private final View view;
    /**
     * A single MainApi proxy per presenter, reused by every request.
     */
    private final MainApi api = RetrofitManager.getInstance().create(MainApi.class);

    public MainNewsFragmentPresenter(Context context, View view) {
        this.view = view;
    }

    /**
     * 首页的频道标签：编码为 code 的频道的子频道
     */
    public void requestChannelTabs(String code) {
        // Channel tabs use the same error callback as the home data.
        api.getChannelList(code).compose(this::onMain).subscribe(view::handleChannelTabs, view::handleHomeError);
    }

    /**
     * 频道的广告存入 PopAdvertUtils，再发出粘性的悬浮、弹窗广告事件（事件不带广告时各页按频道查找）
     */
    public void requestChannelAdverts(String channelId) {
        // Failures here are only printed; the view gets no callback and no events are posted.
        api.getChannelAdverts(channelId).compose(this::onMain).subscribe(result -> {
            // The lists are stored first, keyed by channelId, so a page reacting to the events
            // below can already find them by channel.
            PopAdvertUtils.getInstance().setFloatDataList(channelId, result.getFloatList());
            PopAdvertUtils.getInstance().setPopData(channelId, result.getPop());
            // Sticky posts stay on the bus, so a subscriber that registers later still receives
            // the latest float and pop events.
            EventBus.getDefault().postSticky(new FloatEvent(null, result.getFloatList()));
            EventBus.getDefault().postSticky(new PopEvent(result.getPop()));
        }, Throwable::printStackTrace);
    }

    /**
     * 头部轮播、头条、服务频道、底部轮播，加上用户的常用服务
     */
    public void requestJXXWHomeData(String headBanner, String topNews, String serviceChannel, String bottomBanner) {
        // zip waits for all five calls and emits one HomeMergeData. If any call fails, zip errors
        // once, so for example a failed bottom banner means handleHomeError runs and none of the
        // other four results reach the page.
        Observable.zip(api.getBanner(headBanner), api.getNewsList(topNews), api.getChannelList(serviceChannel),
                api.getBanner(bottomBanner), frequentServices(), (head, top, channels, bottom, services) -> {
                    HomeMergeData data = new HomeMergeData();
                    data.headBannerResult = head;
                    data.topNewsResult = top;
                    data.serviceChannelResult = channels;
                    data.bottomBannerResult = bottom;
                    data.commonServiceResult = services;
                    return data;
                }).compose(this::onMain).subscribe(view::handleHomeResult, view::handleHomeError);
    }

    public void requestJXXWUserFrequentService() {
        // Reloads only the frequent services, so that section can refresh without repeating the
        // whole home request.
        frequentServices().compose(this::onMain).subscribe(view::handleUserFrequentServiceResult, view::handleHomeError);
    }

    /**
     * 轮播图、频道列表、卡片
     */
    public void requestHomeData(String banner, String channel, String card) {
        // Three-way zip for the other home layout; only bannerResult, channelResult and cardResult
        // are set, and one failure drops all three.
        Observable.zip(api.getBanner(banner), api.getChannelList(channel), api.getNewsList(card), (b, ch, cards) -> {
            HomeMergeData data = new HomeMergeData();
            data.bannerResult = b;
            data.channelResult = ch;
            data.cardResult = cards;
            return data;
        }).compose(this::onMain).subscribe(view::handleHomeResult, view::handleHomeError);
    }

    /**
     * Builds parameters from a fresh BaseParam map on each call, so each request carries its own
     * map.
     */
    private Observable<ServiceBeanResult> frequentServices() {
        return api.getFrequentServices(new BaseParam().getMap());
    }

    /**
     * Shared threading for each chain: network on io, results on the main thread, and the stream
     * bound to the view through LifecycleUtils.bindView.
     */
    private <T> Observable<T> onMain(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindView(view));
    }

    /**
     * 合并后的首页数据，未请求的部分为 null
     */
    public static class HomeMergeData {

        /**
         * requestJXXWHomeData fills the head, top, bottom, service channel and common service
         * fields; requestHomeData fills the banner, channel and card fields.
         */
        private NewsContentResult headBannerResult;
        private NewsContentResult topNewsResult;
        private NewsContentResult bottomBannerResult;
        private NewsContentResult bannerResult;
        private NewsContentResult cardResult;
        private ChannelListResult serviceChannelResult;
        private ChannelListResult channelResult;
        private ServiceBeanResult commonServiceResult;

        public NewsContentResult getHeadBannerResult() {
            return headBannerResult;
        }

        public NewsContentResult getTopNewsResult() {
            return topNewsResult;
        }

        public NewsContentResult getBottomBannerResult() {
            return bottomBannerResult;
        }

        public NewsContentResult getBannerResult() {
            return bannerResult;
        }

        public NewsContentResult getCardResult() {
            return cardResult;
        }

        public ChannelListResult getServiceChannelResult() {
            return serviceChannelResult;
        }

        public ChannelListResult getChannelResult() {
            return channelResult;
        }

        public ServiceBeanResult getCommonServiceResult() {
            return commonServiceResult;
        }
    }
}
