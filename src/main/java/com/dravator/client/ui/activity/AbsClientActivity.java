/*
 * Base activity for a page with a title bar and one content fragment. initWidget finds the bar
 * views, routes the back icon through onBackPressed, runs the setTitleBar hook and then the
 * subclass's addClientFragment. Titles received through onReceiveTitle replace the bar text. Back
 * presses go to a BaseFragment first.
 */
package com.dravator.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.core.base.BaseFragment;
import com.dravator.basic.main.R;
import com.dravator.client.ui.listener.OnReceiveWebTitleListener;

/**
 * 网页客户端页面：带返回键的标题栏（显示网页标题）与网页 Fragment
 */
public abstract class AbsClientActivity extends BaseActivity implements OnReceiveWebTitleListener {

    public View flTitleBar;
    public ImageView ivBack;
    private TextView tvTitle;
    private Fragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_abs_client;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        flTitleBar = findViewById(R.id.fl_title_bar);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivBack.setOnClickListener(v -> onBackPressed());
        setTitleBar();
        addClientFragment();
    }

    /**
     * 放入网页 Fragment（调用 add）
     */
    public abstract void addClientFragment();

    public void add(Fragment fragment) {
        this.fragment = fragment;
        // commitNow attaches the fragment before add returns, and replace leaves at most one
        // fragment in client_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.client_container, fragment).commitNow();
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getUrl() {
        return null;
    }

    public void setTitleBar() {
    }

    @Override
    public void onReceiveTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment that returns true from onBackPressed keeps the activity open. Any other
        // fragment, or no fragment, falls through to the default back handling.
        if (!(fragment instanceof BaseFragment) || !((BaseFragment<?>) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
