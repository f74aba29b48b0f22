/*
 * Hosts a UrlFragment in a bare FrameLayout, gives it this activity's extras as arguments and lets
 * it handle the back key before the activity closes.
 */
package com.dravator.basic.main.guide;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.main.R;
import com.dravator.basic.main.fragment.UrlFragment;

/**
 * 网页页面：UrlFragment 以本页的 extras（web_bean、getHtmlTitle）为参数
 */
@Route(path = "/main/url")
public class UrlActivity extends BaseActivity {

    private UrlFragment fragment;

    @Override
    protected android.view.View createContentView() {
        FrameLayout container = new FrameLayout(this);
        // The id is what the replace call below targets.
        container.setId(R.id.url_container);
        return container;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        fragment = new UrlFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment at once, so the fragment field is in place before any
        // back press.
        getSupportFragmentManager().beginTransaction().replace(R.id.url_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the back key first; the activity closes only when it returns
        // false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
