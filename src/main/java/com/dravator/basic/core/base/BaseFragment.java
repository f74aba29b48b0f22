/*
 * Base fragment: onAttach keeps the context and host, onCreate passes the arguments or an empty
 * Bundle to initBundle and may register with EventBus, and onCreateView inflates the
 * getContentView layout or else the VB binding found by reflection. onViewCreated wires a list and
 * pull-to-refresh when the layout has views with ids recycler_view and refresh_layout, builds the
 * empty/loading layer, then calls initWidget and initData. Refresh and load-more share pageNum and
 * isRefresh before calling requestData. onResume, onPause and onHiddenChanged all go through
 * dispatchResume and dispatchPause, which turn them into the lazy-load visibility callbacks.
 */
package com.dravator.basic.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.wrapper.IBaseView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

import emptyload.EmptyViewEngine;

/**
 * Fragment 基类：布局（getContentView() 或 VB）、列表与刷新（recycler_view / refresh_layout）、
 * 懒加载回调（首次可见 onLazyLoadResume，之后 onResumeLoaded / onPauseLoaded）、EventBus 注册
 */
public abstract class BaseFragment<VB extends ViewBinding> extends RxFragment implements IBaseView {

    public VB viewBinding;
    public View rootView;
    public Context context;
    public Activity activity;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter adapter;
    public EmptyViewEngine emptyLoad;
    /**
     * pageNum is 1-based, pageSize is not read in this class, and isRefresh is true for a
     * pull-to-refresh and false for load-more.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean isRefresh = true;

    /**
     * lazyLoaded turns true on the first dispatchResume and never resets, even when the view is
     * recreated, so onLazyLoadResume runs once per fragment instance; resumeLoaded tracks whether
     * the fragment is currently counted as visible.
     */
    private boolean lazyLoaded;
    private boolean resumeLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle never receives null; without arguments it gets an empty Bundle.
        initBundle(getArguments() != null ? getArguments() : new Bundle());
        if (isEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentView() != 0) {
            rootView = inflater.inflate(getContentView(), container, false);
        } else {
            // With getContentView() at 0, some class in the hierarchy must name a concrete
            // ViewBinding as type argument, or inflateBinding throws IllegalStateException; with a
            // layout id, viewBinding stays null.
            viewBinding = BaseViewBindingActivity.inflateBinding(this, inflater, container);
            rootView = viewBinding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        if (recyclerView != null) {
            // A layout manager set in XML is kept; otherwise a vertical LinearLayoutManager is
            // used.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            RecyclerView.ItemDecoration decoration = getDividerItemDecoration();
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            // Runs each time the view is created, giving the new RecyclerView a new adapter; a
            // null adapter leaves the list empty and without item clicks.
            adapter = getRecyclerAdapter();
            if (adapter != null) {
                adapter.setOnItemClickListener(this::onItemClick);
                recyclerView.setAdapter(adapter);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onRefresh);
            refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        }
        // Called after refreshLayout is looked up because the default getEmptyLoadX needs it;
        // without refresh_layout emptyLoad is null.
        emptyLoad = getEmptyLoadX();
        initWidget(savedInstanceState);
        initData(savedInstanceState);
    }

    public void initBundle(Bundle bundle) {
    }

    public void initWidget(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 布局 id，0 表示由 VB inflate
     */
    public int getContentView() {
        return 0;
    }

    public RecyclerView.ItemDecoration getDividerItemDecoration() {
        return null;
    }

    public BaseQuickAdapter<?, ?> getRecyclerAdapter() {
        return null;
    }

    /**
     * 加载 / 空状态层，默认盖在刷新布局上，点击重试即下拉刷新
     */
    public EmptyViewEngine getEmptyLoadX() {
        if (refreshLayout == null) {
            return null;
        }
        // Retry goes through onRefresh, so it resets pageNum to 1 and calls requestData.
        return EmptyViewEngine.builder().target(refreshLayout).retryListener(() -> onRefresh(refreshLayout)).build();
    }

    /**
     * 请求当前页（pageNum）的数据，刷新和加载更多时调用
     */
    public void requestData() {
    }

    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /**
     * 下拉刷新：回到第 1 页
     */
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // e.g. after loading pages 1 to 3, a pull sets pageNum from 3 back to 1 before requestData
        // runs.
        pageNum = 1;
        isRefresh = true;
        requestData();
    }

    /**
     * 加载更多：下一页
     */
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, e.g. from 1 to 2, so requestData reads the page it
        // should fetch.
        pageNum++;
        isRefresh = false;
        requestData();
    }

    public void finishRefreshLayout() {
        if (refreshLayout != null) {
            // Finishes both, since either a refresh or a load-more may be in progress.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void noMoreData(boolean noMoreData) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(noMoreData);
        }
    }

    public void showEmptyView() {
        // Throws NullPointerException when emptyLoad is null, i.e. with no refresh_layout and
        // getEmptyLoadX not overridden.
        emptyLoad.showEmpty();
    }

    public void showEmptyView(@DrawableRes int imgRes) {
        emptyLoad.showEmpty(imgRes);
    }

    /**
     * 返回键，已处理返回 true
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isEventBus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through a transaction still gets onResume, but is not counted as
        // visible until shown.
        if (!isHidden()) {
            dispatchResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // dispatchPause does nothing unless the fragment was counted as visible, so hidden
        // fragments get no onPauseLoaded.
        dispatchPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchPause();
        } else if (isResumed()) {
            dispatchResume();
        }
    }

    private void dispatchResume() {
        // e.g. first resume calls onLazyLoadResume, leaving calls onPauseLoaded, and the next
        // resume calls onResumeLoaded.
        resumeLoaded = true;
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoadResume();
        } else {
            onResumeLoaded();
        }
    }

    private void dispatchPause() {
        // The flag makes pausing idempotent: a hide followed by onPause calls onPauseLoaded once.
        if (resumeLoaded) {
            resumeLoaded = false;
            onPauseLoaded();
        }
    }

    /**
     * 第一次可见
     */
    public void onLazyLoadResume() {
    }

    /**
     * 之后每次重新可见
     */
    public void onResumeLoaded() {
    }

    /**
     * 可见后离开
     */
    public void onPauseLoaded() {
    }

    /**
     * 当前是否处于可见（已 resume 且未隐藏）
     */
    public boolean isResumeLoaded() {
        return resumeLoaded;
    }

    @Override
    public void onDestroy() {
        // Unregisters whenever registered, including subclasses that registered on their own.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
