/*
 * Runs the first news channel on top of the base list fragment. It fills header adapters with
 * channel sections, service entries, an activity countdown, a two-item special strip and a
 * headline column, and keeps a leader card inside the news data. Remote loads run on RxJava io
 * threads, are delivered on the main thread tied to the view lifecycle, and mostly end by updating
 * headerAdapter or topHeaderAdapter and switching headerContainer or topHeaderView visibility.
 * Banner colors flow from applyCarouselColorAt through applyThemeColor into the banner tint,
 * refresh header and top header, and are broadcast over EventBus. ScrollAlphaListener posts
 * ScrollAlphaEvent alphas as the list scrolls. leaderCardItem and leaderCardPosition are state
 * shared between insertLeaderCard and handleLeaderCardData.
 */
package news;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.utils.DimenUtils;
import com.dravator.basic.common.widget.SmartRefreshHeaderView;
import com.dravator.basic.core.widget.carousel.CommonCarouselView;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.db.AppDataBase;
import com.dravator.basic.dao.db.entities.ServiceData;
import com.dravator.basic.dao.model.events.CarouselColorStateEvent;
import com.dravator.basic.dao.model.events.CommonServiceUpdateEvent;
import com.dravator.basic.dao.model.events.FloatEvent;
import com.dravator.basic.dao.model.events.FloatSpacialEvent;
import com.dravator.basic.dao.model.events.PopEvent;
import com.dravator.basic.dao.model.events.ScrollAlphaEvent;
import com.dravator.basic.dao.model.events.TwoLevelRefreshEvent;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.params.main.ServiceParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.main.TopNewsInfo;
import com.dravator.basic.dao.model.response.news.ActivityCountdownResult;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.LeaderHomeCardBean;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.model.response.user.AppServiceResult;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.dravator.basic.dao.model.response.user.ServiceGroupBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.dao.utils.ChannelDataUtils;
import com.dravator.basic.dao.utils.ContentKeyUtils;
import com.dravator.basic.dao.utils.LifecycleUtils;
import com.dravator.basic.dao.utils.PopAdvertUtils;
import com.dravator.basic.dao.utils.ResponseParser;
import com.dravator.basic.news.R;
import com.dravator.carousel.CarouselView3;

import adapter.NewsAdapter;
import dk.ChannelAdapter;

import api.NewsApi;
import api.ServiceApi;

import dao.ServiceDao;

import dialog.PopAdvertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.EventBusUtils;
import com.dravator.basic.common.utils.StatusBarUtils;

/**
 * Registered with ARouter under this path so the fragment can be created by route; because
 * isFirstChannel returns true here, every first-channel branch in this class is taken unless a
 * subclass overrides it.
 */
@Route(path = "/news/fragment/FirstNewsFragment")
public class FirstNewsFragment extends BaseNewsListFragment {

    /**
     * The single leader-card row shared by insertLeaderCard and handleLeaderCardData; it is
     * created once and afterwards only has its card list replaced, and is null while no card is
     * placed.
     */
    public NewsItemBean leaderCardItem;
    /**
     * Data index of leaderCardItem in the adapter, not counting header rows; -1 means no card is
     * placed, and insertLeaderCard only reinserts at this index when it is below the new page's
     * size.
     */
    public int leaderCardPosition = -1;
    /**
     * Kept so resetScrollListener can remove the previous listener before adding a new one;
     * otherwise listeners would pile up and each would post its own ScrollAlphaEvent per scroll.
     */
    public ScrollAlphaListener scrollListener;
    /**
     * Built by setupRefreshHeader and recolored by applyThemeColor; null until setupRefreshHeader
     * first runs, which is why applyThemeColor checks it.
     */
    public SmartRefreshHeaderView refreshHeader;

    /**
     * Records whether refreshHeader was built with white status text and progress, so
     * setupRefreshHeader can skip rebuilding when asked for the same style again.
     */
    public boolean lightHeader;

    @Override
    public void onPageResumed() {
        // Only one edition combination, outside the red header theme and the new festive mode,
        // gets carousel-driven coloring; super.onPageResumed runs last on every path.
        if (AppFeatureConfig.isGroupFiveEdition() && isFirstChannel()) {
            if (AppFeatureConfig.isNotEditionTOrC() && !AppThemeInstance.getInstance().isRedHeaderTheme()) {
                if (!AppFeatureConfig.isNewFestive()) {
                    // Colors from banner 0 immediately, before any page change fires, then posts
                    // alpha 0 so the header starts fully transparent over the banner.
                    applyCarouselColorAt(0);
                    EventBus.getDefault().post(new ScrollAlphaEvent(0));
                    // From here on each selected slide recolors the banner, refresh header and top
                    // header through applyCarouselColorAt.
                    bannerView.setOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            applyCarouselColorAt(position);
                        }
                    });
                }
            }
        }
        super.onPageResumed();
    }

    @Override
    public boolean isFirstChannel() {
        return true;
    }


    @Override
    public void requestChildChannelList() {
        // Under service-middle navigation the service entries replace the child channel list;
        // without it, code-based channel apps load channels by code and all others use the base
        // request.
        if (isFirstChannel()) {
            if (AppFeatureConfig.isServiceMiddleNavigation()) {
                // A sync is only attempted when the local service table already has rows; an empty
                // table goes straight to the remote service channel instead.
                if (BrandChecks.isTwoLevelRefreshApp() && !AppDataBase.getInstance(context).serviceDao().getAll().isEmpty()) {
                    syncServiceList();
                } else {
                    loadServiceNewsRemote();
                }
            } else {
                if (BrandChecks.isChannelByCodeApp()) {
                    //加载频道列表
                    loadChannelListByCode();
                } else {
                    super.requestChildChannelList();
                }
            }
        } else {
            super.requestChildChannelList();
        }
    }

    @Override
    public void requestNewsList() {
        super.requestNewsList();
    }


    /**
     * 逐个加载 TopNewsInfo 中配置的频道新闻
     */
    public final void loadSyChannelNews() {
        // Fires one request per configured channel in parallel; the shared collect list,
        // responseMap and the doFinally callback act together as a join. A null channel list
        // starts no request, so no section is shown.
        TopNewsInfo topNews = AppThemeInstance.getInstance().getTopNewsInfo();
        List<TopNewsInfo.SyChannelBean> syChannel = topNews.getSyChannel();
        List<String> collect = new ArrayList<>();
        if (syChannel != null) {
            HashMap<String, TopNewsInfo.SyChannelBean> responseMap = new HashMap<>();
            for (TopNewsInfo.SyChannelBean channel : syChannel) {
                // doFinally calls collectSyChannel after success, error or disposal alike, so a
                // failed channel still counts toward completion and cannot hold back the others.
                RetrofitManager.getInstance().create(NewsApi.class).getChannelListJson(String.format("https://app.newsclient.example/json/channel/%s/list.json", channel.getChannelCode()))
                        .subscribeOn(Schedulers.io())
                        .map(ResponseParser::parseNewsContent)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LifecycleUtils.bindView(this))
                        .doFinally(() -> collectSyChannel(collect, channel, syChannel, responseMap, topNews))
                        .subscribe(new Observer<NewsContentResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(NewsContentResult result) {
                                // With syNewsNumber above 0 the first n items are taken; otherwise
                                // only items whose isTop is above 0 are kept.
                                List<NewsItemBean> list = result.getList();
                                List<NewsItemBean> newsItemBeans = new ArrayList<>();
                                if (list != null) {
                                    if (topNews.getSyNewsNumber() > 0) {
                                        //取前n条
                                        int size = list.size();
                                        int syNewsNumber = topNews.getSyNewsNumber();
                                        // The min keeps subList in range; for example n = 5 with 3
                                        // items gives subList(0, 3), all three items.
                                        newsItemBeans.addAll(list.subList(0, syNewsNumber > size ? size : syNewsNumber));
                                    } else {
                                        //取置顶
                                        for (NewsItemBean bean:list) {
                                            if (bean.getIsTop() > 0) {
                                                newsItemBeans.add(bean);
                                            }
                                        }
                                    }
                                }
                                // A channel with no picked items is left out of responseMap, so it
                                // is dropped from the section without blocking the join.
                                if (!newsItemBeans.isEmpty()) {
                                    channel.setNewsItemBeans(newsItemBeans);
                                    responseMap.put(channel.getChannelId(), channel);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        }
    }

    public final void collectSyChannel(List<String> collect, TopNewsInfo.SyChannelBean channel, List<TopNewsInfo.SyChannelBean> syChannel, HashMap<String, TopNewsInfo.SyChannelBean> responseMap, TopNewsInfo topNews) throws Exception {
        // Marks this channel finished by id, counting an id only once even if collectSyChannel
        // runs for it again.
        if (!collect.contains(channel.getChannelId())) {
            collect.add(channel.getChannelId());
        }
        // The section is built only once the number of finished ids equals the configured channel
        // count, that is, after the last response arrives.
        if (collect.size() == syChannel.size()) {
            List<TopNewsInfo.SyChannelBean> newChannels = new ArrayList<>();
            //根据频道顺序找到对应回调
            for (TopNewsInfo.SyChannelBean bean : syChannel) {
                // Walking syChannel keeps the configured order whatever order the responses came
                // in; for example with three channels where the second picked nothing, newChannels
                // holds the first and third in that order.
                if (responseMap.get(bean.getChannelId()) != null) {
                    newChannels.add(responseMap.get(bean.getChannelId()));
                }
            }
            showSyChannelSection(topNews, newChannels);
        }
    }

    /**
     * 展示各频道的新闻区块
     */
    public final void showSyChannelSection(TopNewsInfo topNewsInfo, List<TopNewsInfo.SyChannelBean> newChannels) {
        // updateTopMargin runs first so the top header sits at its final margin before the section
        // is placed.
        updateTopMargin();
        ChannelHeaderData channelHeaderData = new ChannelHeaderData(CHANNEL_ITEM_SY, newChannels);
        // On two-level-refresh apps a single channel is shown as a plain item block under
        // CHANNEL_ITEM_SY_0, holding that channel's news items rather than the channel list.
        if (BrandChecks.isTwoLevelRefreshApp() && newChannels != null && newChannels.size() == 1) {
            channelHeaderData = new ChannelHeaderData(CHANNEL_ITEM_SY_0, newChannels.get(0).getNewsItemBeans());
        }
        // syPosition "1" places the section in the top header view; any other value, null
        // included, places it in the ordinary header container.
        if (TextUtils.equals(topNewsInfo.getSyPosition(), "1")) {
            if (AppThemeInstance.getInstance().isRedHeaderTheme() && !shouldUseHeaderLayout() && !BrandChecks.isTwoLevelRefreshApp()) {
                setupRefreshHeader(true);
                // needAlpha is false, so the banner tint is left alone; only the color event,
                // refresh header and top header take the fixed color.
                applyThemeColor(Color.parseColor("#E02717"), false);
            }
            topHeaderView.setVisibility(View.VISIBLE);
            topHeaderAdapter.putHeader(true, channelHeaderData);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            headerAdapter.putHeader(true, channelHeaderData);
        }
        // Runs after the header is filled so the next layout pass measures the top header with the
        // new section included.
        adjustBannerHeight();
    }

    @Override
    public boolean isSettingBgColor() {
        // Header-layout variants never set the background color; every other case follows the base
        // class.
        if (shouldUseHeaderLayout()) {
            return false;
        }
        return super.isSettingBgColor();
    }

    public final void syncServiceList() {
        // Fetches the server's service groups and flattens every group's services into one list,
        // which the stored rows are then checked against.
        RetrofitManager.getInstance().create(ServiceApi.class).getAppServiceList(new ServiceParams().getMapNotNull())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindView(this))
                .subscribe(new Observer<AppServiceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppServiceResult result) {
                        if (result != null && result.isSuccess() && result.getList() != null) {
                            List<ServiceBean> serviceBeans = new ArrayList<>();
                            for (ServiceGroupBean bean:result.getList()) {
                                List<ServiceBean> services = bean.getServiceList();
                                if (services != null && !services.isEmpty()) {
                                    serviceBeans.addAll(services);
                                }
                            }
                            ServiceDao serviceDao = AppDataBase.getInstance(context).serviceDao();
                            List<ServiceData> stored = serviceDao.getAll();
                            //清除掉不在列表里面的服务
                            for (ServiceData serviceData : stored) {
                                // contains compares with ServiceBean.equals, so a stored row
                                // survives only when an equal bean came back; rows with no match
                                // are deleted.
                                if (!serviceBeans.contains(serviceData.getServiceBean())) {
                                    serviceDao.deleteById(serviceData.getId());
                                }
                            }
                        }
                        // Runs even when the result is null or unsuccessful, in which case nothing
                        // was deleted and the stored entries are shown unchanged.
                        loadLocalServices();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the stored entries are still shown, so the service
                        // header does not depend on the sync succeeding.
                        loadLocalServices();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void insertLeaderCard(List<NewsItemBean> data) {
        //领导卡片
        presenter.requestLeaderCardData();
        // For example a card at index 3 on a 10-item page is reinserted at 3, while a card at
        // index 12 is appended at the end instead.
        if (leaderCardPosition > -1 && data != null && leaderCardPosition < data.size()) {
            data.add(leaderCardPosition, leaderCardItem);
        } else if (leaderCardItem != null && data != null) {
            data.add(leaderCardItem);
        }
    }

    public final void loadLeaderSpecialCard () {
        // The strip loads only for leader-special apps, only on the first page and only in the
        // first channel.
        if (!BrandChecks.isLeaderSpecialApp()) {
            return;
        }
        if (pageNum > 1) {
            return;
        }
        if (!isFirstChannel()) {
            return;
        }
        // zip waits for both the news list and the channel for the same key, because the filter
        // needs the channel id to check cover images.
        Observable.zip(ChannelDataUtils.getNewsObservable("dzbl_3_1_leaderspecial"),
                ContentKeyUtils.getChannelObservable("dzbl_3_1_leaderspecial"),
                new BiFunction<NewsContentResult, ChannelBean, NewsContentResult>() {
                    @Override
                    public NewsContentResult apply(NewsContentResult result, ChannelBean channel) throws Exception {
                        List<NewsItemBean> kept = null;
                        if (result != null && result.getList() != null) {
                            // Keeps only content-type 6 items that have a cover image for this
                            // channel; the channel id is stamped on every type-6 item before the
                            // cover check, so rejected ones carry it as well.
                            kept = CollectionsKt.filter(result.getList(), new Function1<NewsItemBean, Boolean>() {
                                @Override
                                public Boolean invoke(NewsItemBean bean) {
                                    if (bean.getContentType() == 6) {
                                        bean.setChannelId(channel.getId());
                                        return !TextUtils.isEmpty(bean.getChannelCoverImg(channel.getId()));
                                    }
                                    return false;
                                }
                            });
                        }
                        if (result != null) {
                            // Fewer than two survivors clear the list; for example three type-6
                            // items with one missing its cover keeps two, but a single survivor
                            // sets the list to null.
                            if (kept != null && kept.size() >= 2) {
                                result.setList(kept);
                            } else {
                                result.setList(null);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(
                        LifecycleUtils.bindViewOrFragment(null, this)
                )
                .subscribe(new Observer<NewsContentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsContentResult result) {
                        // A null or too-short list makes onTopNewsLoaded remove the strip.
                        onTopNewsLoaded(result.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is treated like no data, so a previously shown strip is removed
                        // rather than left stale.
                        onTopNewsLoaded(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void loadLocalServices() {
        ServiceDao serviceDao = AppDataBase.getInstance(context).serviceDao();
        // An empty table falls back to the remote service channel; this is also where a
        // syncServiceList that deleted every stored row ends up loading remotely.
        if (!serviceDao.getAll().isEmpty()) {
            List<ServiceData> serviceDataList = serviceDao.getAll();
            if (serviceDataList != null && serviceDataList.size() > 0) {
                NewsContentResult newsContentResult = new NewsContentResult();
                List<NewsItemBean> newsItemBeans = new ArrayList<>();
                for (ServiceData serviceData : serviceDataList) {
                    NewsItemBean newsItemBean = new NewsItemBean();
                    // Each stored service becomes a content-type 21 item, the same type
                    // loadServiceNewsRemote keeps, so both sources feed onServiceNewsLoaded the
                    // same shape.
                    newsItemBean.setContentType(21);
                    newsItemBean.setServiceBean(serviceData.getServiceBean());
                    newsItemBeans.add(newsItemBean);
                }
                newsContentResult.setList(newsItemBeans);
                onServiceNewsLoaded(newsContentResult);
            }
        } else {
            loadServiceNewsRemote();
        }
    }

    /**
     * 加载服务频道中的服务条目
     */
    public final void loadServiceNewsRemote() {
        // Only the first page loads service entries; later pages leave the header as it is.
        if (pageNum > 1) {
            return;
        }
        RetrofitManager.getInstance().create(NewsApi.class).getChannelListJson(String.format("https://app.newsclient.example/json/channel/%s/list.json", "service"))
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, NewsContentResult>() {
                    @Override
                    public NewsContentResult apply(ResponseBody responseBody) throws Exception {
                        NewsContentResult result = ResponseParser.parseNewsContent(responseBody);
                        List<NewsItemBean> list = result.getList();
                        if (list != null && !list.isEmpty()) {
                            Iterator<NewsItemBean> iterator = list.iterator();
                            // Runs on the io thread and removes every item whose content type is
                            // not 21, so only service entries reach onServiceNewsLoaded.
                            while (iterator.hasNext()) {
                                if (iterator.next().getContentType() != 21) {
                                    iterator.remove();
                                }
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindView(this))
                .subscribe(new Observer<NewsContentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsContentResult result) {
                        // The service header is placed before the countdown is requested, so
                        // onActivityCountdownLoaded can find it through getPositionByType when it
                        // chooses an anchor.
                        onServiceNewsLoaded(result);
                        loadActivityCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The countdown still loads when the service channel fails.
                        loadActivityCountdown();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadActivityCountdown() {
        if (isFirstChannel()) {
            // Only a successful response reaches onActivityCountdownLoaded; errors are ignored,
            // which leaves any existing countdown row untouched.
            RetrofitManager.getInstance().create(NewsApi.class).getNoticeData("https://app.newsclient.example/json/notice/data.json")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleUtils.bindView(this))
                    .subscribe(new Observer<ActivityCountdownResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(ActivityCountdownResult result) {
                            onActivityCountdownLoaded(result);
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 在头部列表中插入、移动或更新活动倒计时条目
     */
    public final void onActivityCountdownLoaded(ActivityCountdownResult result) {
        updateTopMargin();
        // The countdown row is stored under CHANNEL_ITEM_SERVICE, and that constant is also the
        // payload for partial rebinds.
        Integer payload = CHANNEL_ITEM_SERVICE;
        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
            // In client-scan-only mode the whole header container is hidden and the method returns
            // without calling onDataComplete.
            if (AppThemeInstance.getInstance().isClientScanOnly(activity)) {
                headerContainer.setVisibility(View.GONE);
                return;
            }
            headerContainer.setVisibility(View.VISIBLE);
            Integer currentPosition = headerAdapter.getPositionByType(CHANNEL_ITEM_SERVICE);
            List<ChannelHeaderData> headerList = headerAdapter.getHeaderList();
            ChannelHeaderData countdownData = new ChannelHeaderData(CHANNEL_ITEM_SERVICE, result.getList());
            // The anchor is the banner header row, or the service navigation row when there is no
            // banner header.
            Integer targetPosition = headerAdapter.getPositionByType(getBannerHeaderType());
            if (targetPosition == null) {
                targetPosition = headerAdapter.getPositionByType(AppFeatureConfig.getServiceNavigationTypeAndroid());
            }
            if (targetPosition != null) {
                // With a visible, non-overlay banner the countdown goes right after the anchor;
                // for example an anchor at 2 gives a target of 3.
                if (bannerView.getVisibility() == View.VISIBLE && !BrandChecks.isOverlayBannerApp()) {
                    targetPosition = targetPosition + 1;
                } else if (currentPosition != null && currentPosition == targetPosition - 1) {
                    targetPosition = currentPosition;
                }
            } else {
                targetPosition = null;
            }
            // With no existing row the countdown is inserted at the target, or appended when no
            // anchor was found.
            if (currentPosition == null) {
                if (targetPosition == null) {
                    headerList.add(countdownData);
                    headerAdapter.notifyItemInserted(headerList.size() - 1);
                } else {
                    headerList.add(targetPosition, countdownData);
                    headerAdapter.notifyItemInserted(targetPosition);
                }
            } else if (targetPosition != null && !currentPosition.equals(targetPosition)) {
                // After the removal, indices past the old row shift down by one, so the anchor is
                // looked up again before inserting.
                headerList.remove(currentPosition.intValue());
                Integer newPosition = headerAdapter.getPositionByType(getBannerHeaderType());
                if (newPosition == null) {
                    newPosition = headerAdapter.getPositionByType(AppFeatureConfig.getServiceNavigationTypeAndroid());
                }
                // For example: anchor at 2, visible banner, countdown at 1; removing it moves the
                // anchor to 1, and the countdown is inserted at 2, directly after the anchor.
                headerList.add(bannerView.getVisibility() == View.VISIBLE && !BrandChecks.isOverlayBannerApp() ? newPosition + 1 : newPosition,
                        countdownData);
                // Every row is rebound with the payload instead of issuing a move, since the rows
                // between the old and new places all shifted.
                headerAdapter.notifyItemRangeChanged(0, headerList.size(), payload);
            } else {
                headerList.set(currentPosition, countdownData);
                headerAdapter.notifyItemChanged(currentPosition, payload);
            }
        } else {
            // An empty or null result removes the countdown, and the container is hidden only when
            // no other header rows remain.
            headerAdapter.removeByType(CHANNEL_ITEM_SERVICE);
            if (headerAdapter.getItemCount() == 0) {
                headerContainer.setVisibility(View.GONE);
            }
        }
        // Reached on both the data and the empty paths, but not after the client-scan early
        // return.
        onDataComplete();
    }

    @Override
    public void handleChannelListByCode(ChannelListResult result) {
        // After the base handles the channel list, the special strip and the countdown are loaded
        // alongside it.
        super.handleChannelListByCode(result);
        loadLeaderSpecialCard();
        loadActivityCountdown();
    }

    public final void loadChannelListByCode() {
        // Only the first page requests the channel list, and the request is allowed to use cached
        // data.
        if (pageNum == 1) {
            ChannelListParams channelListParams = new ChannelListParams();
            channelListParams.setCode("nantaihuhao");
            channelListParams.setUseCache(true);
            presenter.requestChannelListByCode(channelListParams);
        }
    }

    @Override
    public void handleBannerResult(NewsContentResult bannerData) {
        if (isFirstChannel()) {
            if (AppFeatureConfig.isGroupFiveEdition() && AppFeatureConfig.isNotEditionTOrC() && !AppThemeInstance.getInstance().isRedHeaderTheme()) {
                // The refresh header gets white text only when the banner has items; a null list
                // or an empty list gets the default header.
                boolean hasBanner = bannerData.getList() != null && !bannerData.getList().isEmpty();
                setupRefreshHeader(hasBanner);
            }
            super.handleBannerResult(bannerData);
            if (BrandChecks.isTodayNewsApp()) {
                // Today-news apps add the headline column; other apps in these editions get a
                // fresh scroll-alpha listener instead.
                loadJinriYaowen();
            } else {
                if (AppFeatureConfig.isGroupFiveEdition() || AppFeatureConfig.isEditionT()) {
                    resetScrollListener();
                }
            }

        } else {
            super.handleBannerResult(bannerData);
        }
    }

    public void loadJinriYaowen() {
        ChannelDataUtils.loadNews(this, "jinriyaowen", new Function1<NewsContentResult, Unit>() {
            @Override
            public Unit invoke(NewsContentResult newsContentResult) {
                List<NewsItemBean> data = newsContentResult.getList();
                if (data != null && !data.isEmpty()) {
                    headerContainer.setVisibility(View.VISIBLE);
                    List<NewsItemBean> columnData = new ArrayList<>();
                    // At most the first 10 items are shown; for example 25 items give 10, and 4
                    // items give all 4.
                    columnData.addAll(data.subList(0, Math.min(data.size(), 10)));
                    ChannelHeaderData channelHeaderData = new ChannelHeaderData(CHANNEL_ITEM_JRYW, columnData);
                    headerAdapter.putHeader(true, channelHeaderData);
                } else {
                    // An empty or null result removes the column, and the container is hidden when
                    // no other header rows remain.
                    headerAdapter.removeByType(CHANNEL_ITEM_JRYW);
                    if (headerAdapter.getItemCount() == 0) {
                        headerContainer.setVisibility(View.GONE);
                    }
                }
                return null;
            }
        });
    }

    public final void resetScrollListener() {
        // With no banners the boolean form of the color-state event is posted before the listener
        // is replaced.
        if (bannerList == null || bannerList.isEmpty()) {
            EventBusUtils.post(new CarouselColorStateEvent(true));
        }
        // Removing the previous listener first keeps exactly one ScrollAlphaListener active,
        // however many times the banner reloads.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new ScrollAlphaListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void applyCarouselColorAt(int position) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        // A blank per-slide color falls back to the theme's carousel color.
        String carouselColor = bannerList.get(position).getCarouselColor();
        int color;
        try {
            carouselColor = TextUtils.isEmpty(carouselColor) ? AppThemeInstance.getInstance().getCarouselColor() : carouselColor;
            float mask = AppFeatureConfig.getMaskTransparency();
            int parseColor = Color.parseColor(carouselColor);
            // Darkens toward black by the mask fraction; for example white with a mask of 0.2
            // gives 255 * 0.8 = 204 per channel.
            color = ColorUtils.blendARGB(parseColor, Color.BLACK, mask);
        } catch (Exception e) {
            // Any exception from the fetch or parse lands here; leader-special apps then get a
            // fixed color and all others the theme color.
            if (BrandChecks.isLeaderSpecialApp()) {
                color = Color.parseColor("#FF5E4F");
            } else {
                color = AppThemeInstance.getInstance().getThemeColor();
            }
        }
        applyCarouselColor(color);
    }

    public final void applyCarouselColor(int color) {
        applyThemeColor(color, true);
    }

    public final void applyThemeColor(int color, boolean needAlpha) {
        // The banner tint is skipped for apps that are both today-news and fixed-banner-color, and
        // whenever needAlpha is false or the banner is absent.
        if (!(BrandChecks.isTodayNewsApp() && BrandChecks.isFixedBannerColorApp())) {
            if (needAlpha && bannerView != null) {
                bannerView.setTintColor(color);
            }
        }
        // The color event, refresh header and top header are updated whether or not the banner was
        // tinted.
        EventBusUtils.post(new CarouselColorStateEvent(color));
        if (refreshHeader != null) {
            refreshHeader.setPrimaryColor(color);
        }
        if (topHeaderView != null) {
            topHeaderView.setBackgroundColor(color);
        }
    }

    @Override
    public int getBannerLayoutId() {
        // Pull-banner apps use an alternate banner layout; every other app uses the base layout.
        if (BrandChecks.isPullBannerApp()) {
            return R.layout.news_item_banner_jy;
        }
        return super.getBannerLayoutId();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        // The banner height is recomputed after the base has bound the data, so the top header's
        // new size is included.
        adjustBannerHeight();
    }

    public final void setupRefreshHeader(boolean light) {
        // A rebuild happens only when there is no header yet or the style changes; two calls with
        // true in a row create just one header.
        if(refreshHeader != null && this.lightHeader == light) {
            return;
        }
        this.lightHeader = light;
        refreshHeader = new SmartRefreshHeaderView(context);
        if (light) {
            refreshHeader.setStatusTextColor(Color.WHITE);
            refreshHeader.setProgressColor(Color.WHITE);
        }
        // On pull-banner apps the header starts invisible, the content stays in place while it is
        // pulled, and the header is given a height of 90dp.
        if (BrandChecks.isPullBannerApp()) {
            refreshHeader.setVisibility(View.INVISIBLE);
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setHeaderHeightPx((int) DimenUtils.dpToPx(90));
            refreshLayout.setOnMultiListener(new SimpleMultiListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    super.onStateChanged(refreshLayout, oldState, newState);
                    // The banner's autoplay is paused while the user pulls and resumed once the
                    // refresh settles.
                    if (newState == RefreshState.None) {
                        // The refreshHeader field is read when the callback runs, so it always
                        // refers to the header that was built most recently.
                        refreshHeader.setVisibility(View.INVISIBLE);
                        bannerView.resumeAutoPlay();
                    } else if (newState == RefreshState.PullDownToRefresh) {
                        refreshHeader.setVisibility(View.VISIBLE);
                        bannerView.pauseAutoPlay();
                    }
                }

                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int moveDistance, int maxDragDistance, int refreshDuration) {
                    super.onHeaderMoving(header, isDragging, percent, moveDistance, maxDragDistance, refreshDuration);
                    // The header's alpha follows the pull percent, and the other views then track
                    // the same pixel distance.
                    header.getView().setAlpha(percent);
                    if (topHeaderView != null) {
                        // A zero-length animation moves the top header with the finger
                        // immediately, with no easing lag.
                        topHeaderView.animate().translationY(moveDistance).setDuration(0).start();
                    }
                    // applyParallaxAlpha then sets refreshHeader's own translation and alpha from
                    // the distance, and the banner gets the same offset.
                    applyParallaxAlpha(refreshHeader, moveDistance);
                    CommonCarouselView<NewsItemBean> banner = bannerView;
                    if (banner != null) {
                        banner.setPullOffset(moveDistance);
                    }
                }

            });
        }
        // Installed on every rebuild, replacing whichever header the refresh layout held before.
        refreshLayout.setRefreshHeader(refreshHeader);
    }


    /**
     * 根据下拉距离设置 View 的位移和透明度
     *
     * @param view         目标 View
     * @param moveDistance 下拉像素值
     */
    public static void applyParallaxAlpha(View view, float moveDistance) {
        // 基础位移 60dp，再加上下拉距离的一半
        view.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, view.getResources().getDisplayMetrics()) + 0.5f * moveDistance);
        // 下拉 0~60px 内透明度从 0 过渡到 1
        view.setAlpha(Math.max(0.0f, Math.min(moveDistance, 60.0f)) / 60.0f);
    }

    /**
     * Header row types used as ChannelHeaderData types and as the keys for getPositionByType,
     * removeByType and updateHeader; distinct values keep these rows apart in the header adapters.
     */
    public static final int CHANNEL_ITEM_JRYW = 20005;
    public static final int CHANNEL_ITEM_SY = 20000;
    public static final int CHANNEL_ITEM_SY_0 = 20006;
    public static final int CHANNEL_ITEM_SERVICE = 20020;
    public static final int CHANNEL_ITEM_HUHAO = 20018;

    @Override
    public void onNewsResult(NewsContentResult data) {
        // On a refresh of the first channel with top news enabled, the configured channel sections
        // are loaded as well; this page's own news data is passed on in any case.
        if (isRefresh && isFirstChannel() && AppThemeInstance.getInstance().isTopNewsEnabled()) {
            loadSyChannelNews();
        }
        super.onNewsResult(data);
    }

    @Override
    public void handleNewsList(List<NewsItemBean> data) {
        // On a refresh, the leader card is put into the new data before the base class renders it,
        // so it does not flicker out of the list.
        if (isRefresh && isFirstChannel()) {
            insertLeaderCard(data);
        }
        super.handleNewsList(data);
        if (BrandChecks.isTwoLevelRefreshApp()) {
            // Posted after the base has handled the list, so the two-level refresh finishes only
            // once the new data is in place.
            EventBus.getDefault().post(new TwoLevelRefreshEvent(TwoLevelRefreshEvent.statusFinishRefresh));
        }
    }

    /**
     * 展示领导专题数据，最多两条
     */
    public final void onTopNewsLoaded(List<NewsItemBean> itemBeans) {
        // Fewer than two items, a single item included, remove the strip, matching the two-item
        // minimum set by loadLeaderSpecialCard.
        if (itemBeans == null || itemBeans.isEmpty() || itemBeans.size() == 1) {
            headerAdapter.removeByType(CHANNEL_ITEM_HUHAO);
            if (headerAdapter.getItemCount() == 0) {
                headerContainer.setVisibility(View.GONE);
            }
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            List<NewsItemBean> columnData = new ArrayList<>();
            //最多取两条数据
            columnData.addAll(itemBeans.subList(0, Math.min(itemBeans.size(), 2)));
            ChannelHeaderData channelHeaderData = new ChannelHeaderData(CHANNEL_ITEM_HUHAO, columnData);
            headerAdapter.updateHeader(channelHeaderData);
        }
    }

    /**
     * 展示服务条目
     */
    public final void onServiceNewsLoaded(NewsContentResult newsContentResult) {
        boolean isShowClientScan = AppThemeInstance.getInstance().isClientScanOnly(activity);
        List<NewsItemBean> list = newsContentResult.getList();
        // The replacement happens only when the list had entries; a null or empty list stays empty
        // and removes the header below.
        if (list != null && !list.isEmpty() && isShowClientScan) {
            NewsItemBean newsItemBean = new NewsItemBean();
            ServiceBean serviceBean = new ServiceBean();
            serviceBean.setServicename(getString(R.string.client_scan));
            serviceBean.setIcon("ic_me_cancel_record");
            serviceBean.setUrl("innerModule:7");
            serviceBean.setType(1);
            newsItemBean.setContentType(21);
            newsItemBean.setServiceBean(serviceBean);
            // The list is cleared in place, so the caller's result object now holds only the
            // single built entry.
            list.clear();
            list.add(newsItemBean);
        }
        int headerType = AppFeatureConfig.getServiceNavigationTypeAndroid();
        ChannelAdapter hAdapter;
        // Service-top-header apps show the entries in the top header; all others show them in the
        // ordinary header container.
        if (BrandChecks.isServiceTopHeaderApp()) {
            hAdapter = topHeaderAdapter;
        } else {
            hAdapter = headerAdapter;
        }
        if (list != null && !list.isEmpty()) {
            ChannelHeaderData channelHeaderData = new ChannelHeaderData(headerType, list);
            hAdapter.updateHeader(channelHeaderData);
            // Each container becomes visible only when it has rows, so an empty top header stays
            // hidden even after the update.
            if (topHeaderAdapter.getItemCount() > 0) {
                topHeaderView.setVisibility(View.VISIBLE);
            }
            if (headerAdapter.getItemCount() > 0) {
                headerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            hAdapter.removeByType(headerType);
        }
        // Called on both paths, so the page finishes loading even when no service entries exist.
        onDataComplete();
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // At the top the banner is fully in view, which matches the alpha 0 that
        // ScrollAlphaListener posts when scrollY is 0.
        EventBus.getDefault().post(new ScrollAlphaEvent(0));
    }

    /**
     * Sticky, so an event posted before this fragment registered is delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleFloatNews(FloatEvent event) {

        if (BrandChecks.isFloatNewsDisabledApp() || BrandChecks.isFloatAdHiddenApp()) {
            return;
        }
        List<PopDataBean> data = new ArrayList<>();
        // An event without a bean falls back to the current channel's stored float data; an event
        // with a bean but no list leaves data empty, and the method returns.
        if (event.getBean() == null) {
            //如果没有，则按当前频道查找
            ChannelBean channel = getChannelBean();
            if (channel != null) {
                data = PopAdvertUtils.getInstance().getFloatDataList(channel.getId());
            }

        } else if (event.getPopDataBeans() != null) {
            data.addAll(event.getPopDataBeans());
        }
        // Also covers a null list coming back from getFloatDataList.
        if (data == null || data.isEmpty()) {
            return;
        }
        // popDataList keeps growing across events; the custom path posts the whole accumulated
        // list, while showFloatView gets only this event's new data.
        popDataList.addAll(data);
        // Data is accumulated even when rootView is null, and nothing is shown in that case.
        if (rootView != null && isFirstChannel()) {
            if (AppFeatureConfig.isCustomHomeFloatPopEnabled()) {
                EventBus.getDefault().post(new FloatSpacialEvent(popDataList));
            } else {
                showFloatView(data);
            }
            onFloatDataShown(popDataList);
        }
    }

    @Override
    public void handleLeaderCardData(LeaderHomeCardBean leaderHomeCardBean) {
        // An empty or missing response removes a placed card and resets both fields, so the next
        // response starts a new card.
        if (leaderHomeCardBean == null || leaderHomeCardBean.getList() == null || leaderHomeCardBean.getList().isEmpty()) {
            if (leaderCardPosition > -1) {
                adapter.removeAt(leaderCardPosition);
                leaderCardPosition = -1;
                leaderCardItem = null;
            }
            return;
        }
        // A non-empty response hides the empty layout even when the news list itself is empty, so
        // the card alone can fill the page.
        hideEmptyLayout();
        if (leaderCardItem == null) {
            leaderCardItem = new NewsItemBean("2", 6000);
            leaderCardItem.setLeaderCardBeans(leaderHomeCardBean.getList());
            int position = leaderHomeCardBean.getPosition();
            // A server position beyond the data size appends the card; for example a size of 10
            // with a position of 15 places it at index 10.
            if (position > adapter.getData().size()) {
                adapter.addData(leaderCardItem);
                leaderCardPosition = adapter.getData().size() - 1;
            } else {
                // Negative server positions are treated as 0, and the position is capped at the
                // data size (leaderCardPosition is a data index).
                leaderCardPosition = Math.min(Math.max(0, position), adapter.getData().size());
                adapter.addData(leaderCardPosition, leaderCardItem);
            }
        } else {
            leaderCardItem.setLeaderCardBeans(leaderHomeCardBean.getList());
            int position = leaderHomeCardBean.getPosition();
            // A position at or past the end means the card belongs last; it is refreshed if it is
            // already last and moved otherwise.
            if (position >= adapter.getData().size()) {
                if (leaderCardPosition == adapter.getData().size() - 1) {
                    //刷新
                    adapter.notifyItemChanged(leaderCardPosition + adapter.getHeaderLayoutCount());
                } else {
                    adapter.removeAt(leaderCardPosition);
                    adapter.addData(leaderCardItem);
                }
                // After a move to the end the data size is the same as before, so size - 1 is the
                // card's index.
                leaderCardPosition = adapter.getData().size() - 1;
            } else {
                // When the requested position equals the current one, only that row is refreshed,
                // offset by the header count. Otherwise the card is moved.
                if (leaderCardPosition == Math.max(0, position)) {
                    //刷新
                    adapter.notifyItemChanged(leaderCardPosition + adapter.getHeaderLayoutCount());
                } else {
                    // Removing first shrinks the data by one, and the cap below uses the new size;
                    // for example size 10, card at 2, position 9: after removal the size is 9 and
                    // the card is inserted at 9, the last index.
                    adapter.removeAt(leaderCardPosition);
                    int origin = Math.max(0, position);
                    // The insert index is capped at the data size.
                    if (origin > adapter.getData().size()) {
                        origin = adapter.getData().size();
                    }
                    adapter.addData(origin, leaderCardItem);
                    leaderCardPosition = origin;
                }
            }
        }
    }

    /**
     * Turns how far the banner's top has scrolled out of view into an alpha for ScrollAlphaEvent:
     * 0 with the banner fully shown, up to 1 once it is gone.
     */
    public class ScrollAlphaListener extends RecyclerView.OnScrollListener {
        /**
         * One rect is reused for both the global and local queries to avoid allocating one on
         * every scroll callback.
         */
        public Rect visibleRect = new Rect();
        // 透明度计算的基准距离
        public int scrollThreshold = com.blankj.utilcode.util.SizeUtils.dp2px(200f);

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 忽略微小滚动
            if (Math.abs(dy) < 2) {
                return;
            }

            if (bannerView == null || bannerView.getVisibility() != View.VISIBLE || !bannerView.isAttachedToWindow()) {
                // Banner 不可见时直接设置为不透明
                EventBus.getDefault().post(new ScrollAlphaEvent(1.0f));
                return;
            }
            // The global top is read first, because getLocalVisibleRect overwrites the same rect.
            bannerView.getGlobalVisibleRect(visibleRect);
            int top = visibleRect.top;
            bannerView.getLocalVisibleRect(visibleRect);

            // In the banner's own coordinates the visible top is the number of pixels clipped off
            // its top by scrolling.
            int scrollY = visibleRect.top;
            int bannerHeight = visibleRect.height();

            if ((scrollY == 0 && bannerHeight == 0 && top == 0)) {
                // Banner 已不在视野内
                EventBus.getDefault().post(new ScrollAlphaEvent(1.0f));
                return;
            }

            if (scrollY >= 0) { // Banner在视野内
                com.dravator.basic.common.utils.LogUtils.i("white-scrollY: " + scrollY);
                // The threshold never shrinks, and since scrollY is at most bottom the alpha stays
                // within 0..1; for example a bottom of 700 px raises a 600 px threshold to 700,
                // and scrollY 350 gives 0.5.
                scrollThreshold = Math.max(visibleRect.bottom, scrollThreshold);
                float alpha = Math.abs(scrollY * 1.0f) / scrollThreshold;
                EventBus.getDefault().post(new ScrollAlphaEvent(alpha));
            } else { // Banner已离开视野
                EventBus.getDefault().post(new ScrollAlphaEvent(1.0f));
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlePopAdvert(PopEvent event) {
        // Sticky like the float handler; a missing bean falls back to the current channel's pop
        // data.
        PopDataBean popDataBean = event.getBean();
        if (popDataBean == null) {
            //如果没有，则按当前频道查找
            ChannelBean channel = getChannelBean();
            if (channel != null) {
                popDataBean = PopAdvertUtils.getInstance().getPopData(channel.getId());
            }
        }
        // A non-null popAdvertDialog blocks any further dialogs, so at most one pop advert is
        // shown by this fragment.
        if (popDataBean != null && popAdvertDialog == null) {
            if (isFirstChannel()) {
                popAdvertDialog = PopAdvertDialog.newInstance(popDataBean);
                popAdvertDialog.show(getChildFragmentManager(), PopAdvertDialog.class.getSimpleName());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleState(CommonServiceUpdateEvent event) {
        // Any non-null update reloads from the local store, and that load falls back to the remote
        // list when the store is empty.
        if (event != null) {
            loadLocalServices();
        }
    }

    @Override
    public void updateTopMargin() {
        super.updateTopMargin();
        // Only header style 110 moves the top header, placing it below the status bar plus three
        // dimension resources.
        if (getHeaderStyle() == 110) {
            if (topHeaderView != null) {
                // The layout params are cast to ConstraintLayout.LayoutParams, so topHeaderView
                // must sit in a ConstraintLayout or the cast throws.
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) topHeaderView.getLayoutParams();
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                // dimen49 and dimen40 are summed and then truncated once, and dimen8 is truncated
                // on its own before being added.
                int paddingTop = (int) (context.getResources().getDimension(R.dimen.dimen49)
                        + context.getResources().getDimension(R.dimen.dimen40));
                params.topMargin = statusBarHeight + paddingTop + (int) context.getResources().getDimension(R.dimen.dimen8);
                topHeaderView.setLayoutParams(params);
            }
        }
    }

    public final void adjustBannerHeight() {
        // Only header style 110 resizes the banner, and the work waits for the next layout pass so
        // the top header's real height is known.
        if (getHeaderStyle() == 110) {
            topHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 确保只执行一次
                    topHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 获取实际渲染高度
                    int recyclerViewHeight = topHeaderView.getHeight();
                    // The listener was removed just above, so each call of adjustBannerHeight
                    // measures exactly once.
                    Log.d("RV", "RecyclerView 实际渲染高度 = " + recyclerViewHeight);

                    int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                    // The same padding as updateTopMargin, so the banner extends up under the
                    // status bar and the top header.
                    int paddingTop = (int) (context.getResources().getDimension(R.dimen.dimen49)
                            + context.getResources().getDimension(R.dimen.dimen40));
                    // 计算banner的高度
                    int bannerHeight = recyclerViewHeight + (int) (DimenUtils.getScreenWidth(context) * 211 / 375f + statusBarHeight + paddingTop);

                    // 调整Banner的高度
                    bannerView.setOriginalBannerHeight(bannerHeight);
                    // 获取CarouselView3
                    CarouselView3 carousel = bannerView.findViewById(R.id.carousel);
                    // For example a 1080 px wide screen gives 1080 * 211 / 375 = 607.68; with a 72
                    // px status bar and 300 px of padding that is 979 after truncation, and a 400
                    // px top header makes 1379.
                    if (carousel != null) {
                        ViewGroup.LayoutParams layoutParams = carousel.getLayoutParams();
                        layoutParams.height = bannerHeight;
                        carousel.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    public final boolean shouldUseHeaderLayout() {
        // True only for the first channel, and only when any one of these four app checks holds.
        if (isFirstChannel()) {
            if (BrandChecks.isTransparentHeaderApp()) {
                return true;
            }
            if (BrandChecks.isTodayNewsApp()) {
                return true;
            }
            if (BrandChecks.isPullBannerApp()) {
                return true;
            }

            if (BrandChecks.isOverlayBannerApp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideEmptyLayout() {
        super.hideEmptyLayout();
        // mutate gives this view its own copy of the background drawable, so setting its alpha to
        // 0 does not change other views that share the same drawable resource.
        if (shouldUseHeaderLayout()) {
            initContentView().getBackground().mutate().setAlpha(0);
        }
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (isFirstChannel()) {
            // Tells the news adapter it serves the first channel; any other adapter type is left
            // as it is.
            if (adapter instanceof NewsAdapter) {
                ((NewsAdapter)adapter).setFirstChannel(true);
            }
            if (BrandChecks.isTwoLevelRefreshApp()) {
                // Two-level-refresh apps turn off pull-to-refresh here.
                refreshLayout.setEnableRefresh(false);
            }
            if (BrandChecks.isThemeHeaderApp()) {
                // A light header in the theme color, with needAlpha false so the banner is not
                // tinted.
                setupRefreshHeader(true);
                applyThemeColor(AppThemeInstance.getInstance().getThemeColor(), false);
            }
            if (shouldUseHeaderLayout()) {
                // If the theme branch above already built a light header, this call returns early
                // without rebuilding it.
                setupRefreshHeader(true);
                viewBinding.emptyView.setBackgroundColor(Color.WHITE);
                if (BrandChecks.isTodayNewsApp()) {
                    // For example, at 3x density 100dp is 300 px; scrolling 150 px gives alpha 0.5
                    // and an argb alpha of 127, so the white background fades in over the first
                    // 100dp of scroll.
                    final int maxScroll = (int) DimenUtils.dpToPx(100);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            int scrollY = recyclerView.computeVerticalScrollOffset();
                            // 根据滑动距离计算白色背景的透明度
                            float alpha = Math.max(0f, Math.min(1f, (float) scrollY / maxScroll));
                            int color = Color.argb((int) (alpha * 255), 255, 255, 255); // 白色渐显
                            recyclerView.setBackgroundColor(color);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onReleaseViews() {
        super.onReleaseViews();
        release(releaseTarget);
    }
}
