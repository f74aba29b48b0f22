/*
 * Wraps the binding layout from BaseViewBindingActivity into the activity_base_title frame, which
 * holds the title bar, a content container and a bottom bar, and attaches a loading/empty layer to
 * the binding root. createContentView runs inside BaseActivity.onCreate, so titleBar, bottomBar
 * and getLoadingView are ready when initWidget is called.
 */
package com.dravator.basic.core.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.CommonTitleBar;

import emptyload.EmptyViewEngine;

/**
 * 带标题栏的 Activity：rootLayout 自上而下为 titleBar、内容（binding 根布局）、bottomBar
 */
public class BaseTitleActivity<VB extends ViewBinding> extends BaseViewBindingActivity<VB> {

    public LinearLayout rootLayout;
    public CommonTitleBar titleBar;
    public FrameLayout bottomBar;
    private EmptyViewEngine loadingView;

    @Override
    protected View createContentView() {
        // super inflates the binding first; its root becomes the content placed in base_content,
        // sized MATCH_PARENT both ways.
        View content = super.createContentView();
        rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base_title, null);
        titleBar = rootLayout.findViewById(R.id.title_bar);
        bottomBar = rootLayout.findViewById(R.id.bottom_bar);
        FrameLayout contentLayout = rootLayout.findViewById(R.id.base_content);
        contentLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Targets the binding root, not rootLayout, so the layer covers the content area only.
        loadingView = EmptyViewEngine.builder().target(content).build();
        return rootLayout;
    }

    public void addFragment(@IdRes int containerId, Fragment fragment) {
        // commit() runs asynchronously and throws IllegalStateException if called after the
        // activity has saved its state.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * 内容区的加载 / 空状态层
     */
    public EmptyViewEngine getLoadingView() {
        return loadingView;
    }
}
