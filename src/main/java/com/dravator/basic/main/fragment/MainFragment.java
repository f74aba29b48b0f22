/*
 * Base class for a home tab page whose footer position is given by the footIndex argument.
 * onCreateView reads the site config, finds the shared views, runs the subclass hooks and sets up
 * a ViewPager over fragmentList, titleList and channelList. The first time the page is both
 * resumed and visible, onFirstVisible asks the presenter for the channel tabs of this footer
 * item's channel code. handleChannelTabs rebuilds the three lists, builds one page per channel
 * through getChannelFragment, refreshes the pager and indicator, and requests adverts for the
 * first channel. The EventBus registration spans onViewCreated to onDestroyView.
 */
package com.dravator.basic.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.events.LoginSuccessEvent;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.config.NavListBean;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.dravator.basic.dao.model.response.news.ServiceBeanResult;
import com.dravator.basic.dao.presenter.main.MainNewsFragmentPresenter;
import com.dravator.basic.main.R;
import com.dravator.basic.main.widget.CustomTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle3.components.support.RxFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import account.UserManager;
import news.BaseNewsListFragment;
import ok.AdvertRouter;
import util.ScanNavigator;

/**
 * 首页基类：底部导航项（参数 footIndex）在站点配置中的标题栏工具与频道编码；频道标签与频道页
 * （链接频道为网页，其余为新闻列表）；首页数据由子类经 presenter 请求
 */
public abstract class MainFragment extends RxFragment implements MainNewsFragmentPresenter.View {

    public View rootView;
    public Activity mActivity;
    public Context mContext;
    public MainNewsFragmentPresenter presenter;
    public EmptyLayout emptyLayout;
    public ViewPager viewPager;
    /**
     * fragmentList, titleList and channelList are index-aligned: position i in each describes the
     * same channel.
     */
    public List<Fragment> fragmentList = new ArrayList<>();
    public List<String> titleList = new ArrayList<>();
    public List<ChannelBean> channelList = new ArrayList<>();
    public CustomTitleBar titleBar;
    public RequestSiteInfoResult styleConfig;
    /**
     * Index into styleConfig's foot list, taken from the footIndex argument; 0 when there are no
     * arguments.
     */
    public int footIndex;
    /**
     * True between onCreateView and onDestroyView.
     */
    public boolean viewCreated;

    /**
     * Set once and never reset, so onFirstVisible runs once per fragment instance, even across
     * view recreation.
     */
    private boolean firstVisibleDone;
    /**
     * Stays null unless a subclass supplies both an indicator host and a title adapter.
     */
    private CommonNavigator navigator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        titleBar = rootView.findViewById(R.id.custom_title_bar);
        emptyLayout = rootView.findViewById(R.id.empty_view);
        viewPager = rootView.findViewById(R.id.view_pager);
        // Site config read from local storage; onFirstVisible depends on its foot list.
        styleConfig = new LocalDataManager(mContext).getSiteInfo();
        footIndex = getArguments() == null ? 0 : getArguments().getInt("footIndex");
        // Hooks run in this order, after the shared views, styleConfig and footIndex are set, so
        // subclasses may use them.
        bindViews();
        initTitleBar();
        initErrorLayout();
        initPager();
        viewCreated = true;
        return rootView;
    }

    private void initPager() {
        // Only the visible page is moved to resumed; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns fragments built in advance by handleChannelTabs instead of creating them
                // here.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // Forwards pager events to the overridable hooks; a selection calls onTabSelected and then
        // onChannelPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onChannelPageScrolled(position);
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
                onChannelPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onPageScrollState(state);
            }
        });
        MagicIndicator indicator = createIndicatorHost();
        CommonNavigatorAdapter adapter = createTitleAdapter();
        // The title strip exists only when a subclass returns both an indicator host and an
        // adapter.
        if (indicator != null && adapter != null) {
            navigator = new CommonNavigator(mContext);
            navigator.setAdapter(adapter);
            indicator.setNavigator(navigator);
            // Keeps the indicator and the pager scrolling and selecting together.
            ViewPagerHelper.bind(indicator, viewPager);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView. EventBus refuses a subscriber without an
        // @Subscribe method, which onLoginChangedEvent provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by its host can still be resumed; this check keeps it from loading
        // while hidden.
        if (!isHidden()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers a page first shown through show() after it was already resumed.
        if (!hidden && isResumed()) {
            dispatchFirstVisible();
        }
    }

    private void dispatchFirstVisible() {
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
        }
    }

    /**
     * 第一次可见：请求频道标签（子类随后请求首页数据）
     */
    public void onFirstVisible() {
        // The presenter is created on first use and reused after that.
        if (presenter == null) {
            presenter = new MainNewsFragmentPresenter(mContext, this);
        }
        // Needs a foot list with an entry at footIndex. For example, footIndex 2 uses the third
        // item's channel code.
        presenter.requestChannelTabs(styleConfig.getFootList().get(footIndex).getChannelCode());
    }

    @Override
    public void handleChannelTabs(ChannelListResult result) {
        // All three lists are cleared and rebuilt together so their indexes stay aligned.
        channelList.clear();
        titleList.clear();
        fragmentList.clear();
        if (result.getList() != null) {
            // A null list yields no tabs and an empty pager.
            channelList.addAll(result.getList());
        }
        for (ChannelBean channel : channelList) {
            titleList.add(channel.getName());
            // channelList is filled before this loop because getChannelFragment finds the position
            // with indexOf on it.
            fragmentList.add(getChannelFragment(channel));
        }
        // Tells the pager, and then the indicator if there is one, that the pages changed.
        viewPager.getAdapter().notifyDataSetChanged();
        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
        if (!channelList.isEmpty()) {
            // Only the first channel's adverts are requested here.
            presenter.requestChannelAdverts(channelList.get(0).getId());
        }
    }

    /**
     * 频道页：链接频道为网页（LinkChannelFragment），第一个频道为首页新闻（FirstNewsFragment），其余为频道的新闻列表
     */
    public Fragment getChannelFragment(ChannelBean channelBean) {
        // indexOf matches by equals. A channel missing from the list gives -1 and so falls through
        // to FirstNewsFragment.
        int position = channelList.indexOf(channelBean);
        // A non-empty url wins over position, so even the first channel becomes a web page when it
        // has a link.
        if (!TextUtils.isEmpty(channelBean.getUrl())) {
            return (Fragment) ARouter.getInstance().build("/main/LinkChannelFragment")
                    .withParcelable("web_bean", new WebBean(3, channelBean.getName(), channelBean.getUrl()))
                    .withInt("mPosition", position)
                    .withBoolean("SHOW_LEFT_BACK", true)
                    .withParcelable("channel", channelBean)
                    .navigation();
        }
        // Position 0 goes to FirstNewsFragment; every later non-link channel gets a
        // BaseNewsListFragment with the channel as its argument.
        if (position > 0) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("channel", channelBean);
            BaseNewsListFragment fragment = new BaseNewsListFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
        return (Fragment) ARouter.getInstance().build("/news/fragment/FirstNewsFragment")
                .withParcelable("channel", channelBean)
                .navigation();
    }

    /**
     * 请求失败：停止下拉刷新；首次加载中则显示网络错误（点击重试）
     */
    @Override
    public void handleHomeError(Throwable e) {
        // Looked up on each error because not every subclass layout has a refreshLayout.
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Switches to the network error only while the first load is showing, so a failed
        // pull-to-refresh leaves the loaded content in place.
        if (emptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void handleUserFrequentServiceResult(ServiceBeanResult serviceList) {
    }

    /**
     * 标题栏工具：扫一扫、我的（未登录先登录），带网页地址的工具（如搜索）打开网页
     */
    public void onNavItemClick(View view, NavListBean navListBean) {
        // String.valueOf turns the tool type into a String for the comparisons below.
        String toolType = String.valueOf(navListBean.getToolType());
        if ("scan".equals(toolType)) {
            ScanNavigator.INSTANCE.openScan(this);
        } else if ("mine".equals(toolType)) {
            // A signed-in user opens their own page by user id; anyone else goes to login.
            if (UserManager.getInstance().isLogin()) {
                ARouter.getInstance().build("/topics/UserPageActivity")
                        .withString("KEY_USER_ID", UserManager.getInstance().getUserId()).navigation(mContext);
            } else {
                AdvertRouter.toLogin(mActivity);
            }
        } else if (!TextUtils.isEmpty(navListBean.getUrl())) {
            AdvertRouter.openUrl(mContext, navListBean.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangedEvent(LoginSuccessEvent loginSuccessEvent) {
    }

    /**
     * Layout that must contain custom_title_bar, empty_view and view_pager.
     */
    public abstract int getLayoutResId();

    public abstract void initTitleBar();

    public void bindViews() {
    }

    public void initErrorLayout() {
    }

    /**
     * Subclasses override this and createTitleAdapter to get a tab strip.
     */
    public MagicIndicator createIndicatorHost() {
        return null;
    }

    public CommonNavigatorAdapter createTitleAdapter() {
        return null;
    }

    public void onTabSelected(int position) {
    }

    public void onChannelPageScrolled(int position) {
    }

    public void onChannelPageSelected(int position) {
    }

    public void onPageScrollState(int state) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the register in onViewCreated.
        EventBus.getDefault().unregister(this);
        viewCreated = false;
        super.onDestroyView();
    }
}
