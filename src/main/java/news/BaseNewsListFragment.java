/*
 * Shows one channel's news as a paged list. The list's head is a nested RecyclerView
 * (headerContainer) driven by headerAdapter, and topHeaderAdapter fills the view above the list.
 * initWidget creates NewsListPresenter, which is asked for the banner, child channels and news.
 * The handle and on methods take the results, fill the adapters, close the refresh indicators and
 * pick the empty layout state. Members are public and non-final, and subclasses may override hooks
 * such as getBannerLayoutId, getBannerHeaderType or handleLeaderCardData.
 */
package news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.common.widget.SmartRefreshHeaderView;
import com.dravator.basic.core.base.Refreshable;
import com.dravator.basic.core.R;
import com.dravator.basic.core.base.ThemedFragment;
import com.dravator.basic.core.databinding.FragmentBaseNewsListBinding;
import com.dravator.basic.core.widget.carousel.CommonCarouselView;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.LeaderHomeCardBean;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import adapter.NewsAdapter;
import dialog.PopAdvertDialog;
import dk.ChannelAdapter;
import ok.AdvertRouter;

/**
 * 频道的新闻列表页：轮播和各区块在列表头部（headerAdapter）或列表上方（topHeaderAdapter），
 * 下面是分页的新闻。刷新时先取轮播，再取子频道和第一页新闻；加载更多取下一页。
 * 参数：channel（ChannelBean，id 即频道编码），或频道编码 channelCode；headerStyle（头部样式）
 */
public class BaseNewsListFragment extends ThemedFragment<FragmentBaseNewsListBinding> implements Refreshable {

    /**
     * The key under which the banner is stored in headerAdapter, returned by getBannerHeaderType;
     * a subclass can return another key.
     */
    public static final int BANNER_HEADER_TYPE = 20001;

    public NewsListPresenter presenter;
    public CommonCarouselView<NewsItemBean> bannerView;
    public List<NewsItemBean> bannerList = new ArrayList<>();
    public ChannelAdapter headerAdapter;
    public ChannelAdapter topHeaderAdapter;
    /**
     * Added once as an adapter header, so every ChannelAdapter section scrolls with the news.
     */
    public RecyclerView headerContainer;
    public RecyclerView topHeaderView;
    public List<PopDataBean> popDataList = new ArrayList<>();
    public PopAdvertDialog popAdvertDialog;
    /**
     * 显示中的悬浮广告，页面视图销毁时移除
     */
    public View releaseTarget;
    /**
     * Null when neither channel nor channelCode is passed, and then no child channels are
     * requested.
     */
    private ChannelBean channelBean;

    @Override
    public void initBundle(Bundle bundle) {
        // A parcelable channel wins. channelCode is used only when it is absent, as a bare
        // ChannelBean that holds just that id.
        channelBean = bundle.getParcelable("channel");
        if (channelBean == null && bundle.getString("channelCode") != null) {
            channelBean = new ChannelBean();
            channelBean.setId(bundle.getString("channelCode"));
        }
    }

    @Override
    public BaseQuickAdapter<?, ?> getRecyclerAdapter() {
        // Each call builds a new adapter that carries the channel and a video tag item built from
        // getVideoPlayerTag.
        NewsAdapter newsAdapter = new NewsAdapter();
        newsAdapter.setChannelBean(channelBean);
        newsAdapter.setVideoTagBean(new NewsItemBean(getVideoPlayerTag(), 0));
        return newsAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        presenter = new NewsListPresenter(this);
        headerAdapter = new ChannelAdapter(context);
        headerAdapter.setChannel(channelBean);
        // Nested scrolling is off, so this inner list lays out fully and the outer list does all
        // the scrolling.
        headerContainer = new RecyclerView(context);
        headerContainer.setLayoutManager(new LinearLayoutManager(context));
        headerContainer.setNestedScrollingEnabled(false);
        headerContainer.setAdapter(headerAdapter);
        adapter.addHeaderView(headerContainer);
        topHeaderView = viewBinding.topHeaderView;
        topHeaderAdapter = new ChannelAdapter(context);
        topHeaderAdapter.setChannel(channelBean);
        topHeaderView.setAdapter(topHeaderAdapter);
        // headerContainer is the parent only for layout params; handleBannerResult attaches the
        // banner later through putHeaderView.
        bannerView = (CommonCarouselView<NewsItemBean>) LayoutInflater.from(context).inflate(getBannerLayoutId(), headerContainer, false);
        refreshLayout.setRefreshHeader(new SmartRefreshHeaderView(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Tapping the empty or error layout shows loading and starts a refresh.
        viewBinding.emptyView.setOnLayoutClickListener(v -> {
            viewBinding.emptyView.setErrorType(EmptyLayout.NETWORK_LOADING);
            onRefresh(refreshLayout);
        });
        // 粘性的广告事件在视图建好后才收（订阅方法在子类里）
        if (getClass() != BaseNewsListFragment.class) {
            // The exact-class check leaves a plain BaseNewsListFragment unregistered and registers
            // every subclass; onDestroyView unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onLazyLoadResume() {
        // Shows the loading state before the first request, then restarts the banner's autoplay.
        viewBinding.emptyView.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        onPageResumed();
    }

    @Override
    public void onResumeLoaded() {
        onPageResumed();
    }

    @Override
    public void onPauseLoaded() {
        // Stops autoplay while the page is hidden; onPageResumed restarts it.
        bannerView.pauseAutoPlay();
    }

    /**
     * 首页下拉刷新时重新加载第 1 页
     */
    @Override
    public void refresh() {
        onRefresh(refreshLayout);
    }

    /**
     * 页面每次可见
     */
    public void onPageResumed() {
        bannerView.resumeAutoPlay();
    }

    @Override
    public void requestData() {
        // Page 1 asks only for the banner, and child channels and news follow from
        // handleBannerResult. Later pages go straight to requestNewsList, since
        // requestChildChannelList does nothing past page 1.
        if (pageNum == 1) {
            presenter.requestBanner();
        } else {
            requestChildChannelList();
            requestNewsList();
        }
    }

    public void handleBannerResult(NewsContentResult result) {
        bannerList = result.getList() != null ? result.getList() : new ArrayList<>();
        // A null list counts as empty. With no banners the view is hidden and its header entry
        // removed, so a refresh that drops all banners clears the old ones.
        if (bannerList.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            headerAdapter.removeByType(getBannerHeaderType());
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.bindData(context, bannerList, 100);
            headerAdapter.putHeaderView(getBannerHeaderType(), bannerView);
        }
        // On page 1 these two calls are reached only from here, so the banner result must arrive
        // before channels and news are requested.
        requestChildChannelList();
        requestNewsList();
    }

    /**
     * 第一页时取子频道（频道编码下的频道列表）
     */
    public void requestChildChannelList() {
        if (pageNum == 1 && channelBean != null) {
            ChannelListParams params = new ChannelListParams();
            params.setCode(channelBean.getId());
            presenter.requestChannelListByCode(params);
        }
    }

    public void handleChannelListByCode(ChannelListResult result) {
        // Null and empty lists both remove the TYPE_CHANNELS section.
        if (result.getList() != null && !result.getList().isEmpty()) {
            headerAdapter.updateHeader(new ChannelHeaderData(ChannelAdapter.TYPE_CHANNELS, result.getList()));
        } else {
            headerAdapter.removeByType(ChannelAdapter.TYPE_CHANNELS);
        }
        // This method and handleNewsList both call onDataComplete. On page 1 it therefore runs
        // once per result, and the empty check sees whatever has arrived by then.
        onDataComplete();
    }

    public void requestNewsList() {
        presenter.requestNewsList(pageNum, pageSize);
    }

    public void onNewsResult(NewsContentResult data) {
        // The items are copied into a new ArrayList, so the adapter holds its own mutable list,
        // and a null list becomes empty.
        handleNewsList(data.getList() != null ? new ArrayList<>(data.getList()) : new ArrayList<>());
    }

    /**
     * 刷新时替换列表，加载更多时接在后面；不满一页即没有更多
     */
    @SuppressWarnings("unchecked")
    public void handleNewsList(List<NewsItemBean> data) {
        if (isRefresh) {
            adapter.setList(data);
        } else {
            adapter.addData(data);
        }
        // For example, with pageSize 20, a page of 12 sets no more data. A page of exactly 20
        // allows one more load, which may come back empty.
        noMoreData(data.size() < pageSize);
        onDataComplete();
    }

    public void onNewsError() {
        // Only a failed load-more steps pageNum back; a failed refresh leaves it unchanged. The
        // error layout appears only when the list holds no news, so items already loaded stay
        // visible.
        if (!isRefresh) {
            pageNum--;
        }
        finishRefreshLayout();
        if (adapter.getData().isEmpty()) {
            viewBinding.emptyView.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 领导卡片只在首页频道
     */
    public void handleLeaderCardData(LeaderHomeCardBean leaderHomeCardBean) {
    }

    /**
     * 数据到了：结束刷新和加载的提示，显示内容
     */
    public void onDataComplete() {
        finishRefreshLayout();
        onDataReady();
    }

    /**
     * 没有任何内容时显示空页面，否则隐藏它
     */
    public void onDataReady() {
        // The empty layout shows only when the news, the header sections and the top sections are
        // all empty. For example, a channel with child channels but no news still hides it.
        if (adapter.getData().isEmpty() && headerAdapter.getItemCount() == 0 && topHeaderAdapter.getItemCount() == 0) {
            viewBinding.emptyView.setErrorType(EmptyLayout.NODATA);
        } else {
            hideEmptyLayout();
        }
    }

    public void hideEmptyLayout() {
        viewBinding.emptyView.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * 列表由布局约束在顶部头部下面，这里不用动
     */
    public void updateTopMargin() {
    }

    public boolean isFirstChannel() {
        return false;
    }

    public int getBannerHeaderType() {
        return BANNER_HEADER_TYPE;
    }

    public int getBannerLayoutId() {
        return R.layout.news_item_banner;
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public int getHeaderStyle() {
        // Returns 0 when no arguments are set or the key is missing.
        return getArguments() != null ? getArguments().getInt("headerStyle") : 0;
    }

    /**
     * 列表的内容区
     */
    public View initContentView() {
        return refreshLayout;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        NewsItemBean item = (NewsItemBean) adapter.getItem(position);
        int type = ((NewsAdapter) adapter).getItemType(item);
        // Leader cards and item types at or above TYPE_CARD are not opened here.
        if (type != NewsAdapter.TYPE_LEADER_CARD && type < NewsAdapter.TYPE_CARD) {
            AdvertRouter.openNews(context, item, null, channelBean);
        }
    }

    /**
     * 右下角显示第一个悬浮广告，点击打开广告
     */
    public void showFloatView(List<PopDataBean> list) {
        // Any earlier floating advert is detached first, so repeated calls do not stack adverts.
        release(releaseTarget);
        PopDataBean bean = list.get(0);
        ImageView floatView = new ImageView(context);
        floatView.setId(R.id.iv_float_advert);
        int size = getResources().getDimensionPixelSize(R.dimen.float_advert_size);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The end margin is a quarter of the size and the bottom margin is the full size. For
        // example, a size of 80 px places the advert 20 px from the end and 80 px from the bottom.
        params.setMargins(0, 0, size / 4, size);
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), context, floatView, bean.getFloatUrl());
        floatView.setOnClickListener(v -> AdvertRouter.openAdvert(context, bean));
        ((ViewGroup) rootView).addView(floatView, params);
        // Kept so the next showFloatView call can detach it.
        releaseTarget = floatView;
    }

    /**
     * 悬浮广告显示后
     */
    public void onFloatDataShown(List<PopDataBean> list) {
    }

    public void release(View target) {
        if (target != null && target.getParent() != null) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
    }

    /**
     * 页面视图销毁时
     */
    public void onReleaseViews() {
        bannerView.pauseAutoPlay();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        onReleaseViews();
        super.onDestroyView();
    }
}
