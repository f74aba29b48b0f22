/*
 * Extends the titled activity with a paged list: initWidget finds the list and refresh views
 * inside the binding root, installs the layout manager (a vertical LinearLayoutManager unless
 * createLayoutManager returns one), an optional decoration, the subclass's adapter and the refresh
 * listeners, then builds the loading layer. Paging state is pageNum and isRefresh, which onRefresh
 * and onLoadMore update. Unlike BaseFragment, nothing here requests data; fetching is left to
 * overrides of those two methods.
 */
package com.dravator.basic.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import emptyload.EmptyViewEngine;

/**
 * 带下拉刷新、加载更多列表的 Activity。布局需含 recycler_view（RecyclerView）和 refresh_layout（SmartRefreshLayout）。
 */
public abstract class BaseRecyclerViewActivity<VB extends ViewBinding> extends BaseTitleActivity<VB> {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter adapter;
    public EmptyViewEngine loadService;
    public int pageNum = 1;
    public boolean isRefresh = true;

    /**
     * Must not return null: initWidget calls setOnItemClickListener on the result directly.
     */
    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    /**
     * 默认在刷新布局上显示状态，点击重试即 reload()
     */
    public EmptyViewEngine createLoadService() {
        // Runs at the end of initWidget, after refreshLayout is set; retry calls reload, which
        // only runs onRefresh.
        return EmptyViewEngine.builder().target(refreshLayout).retryListener(this::reload).build();
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        // Maps the transparent-status-bar flag onto BaseActivity's immersive mode, which is read
        // in onCreate before the layout is set.
        return isTransparentStatusBar();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // binding is the subclass's layout, so both ids must exist in it; a missing recycler_view
        // or refresh_layout throws NullPointerException below.
        View root = binding.getRoot();
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        adapter = createAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        loadService = createLoadService();
    }

    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /**
     * 下拉刷新：回到第 1 页
     */
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
    }

    /**
     * 加载更多：下一页
     */
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh = false;
    }

    public EmptyViewEngine getEmptyView() {
        return loadService;
    }

    public void startLoading() {
        // loadService is only non-null once initWidget has run.
        loadService.showLoading();
    }

    /**
     * 从第 1 页重新加载
     */
    public void reload() {
        // Goes through onRefresh, so whatever a subclass does in its onRefresh override is what
        // reloads.
        onRefresh(refreshLayout);
    }

    public void finishRefreshAndLoadMore() {
        // Finishes both, since either a refresh or a load-more may be in progress.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
