/*
 * Builds the home screen's bottom navigation from the site config and hosts one routed page per
 * item in main_container. Once BrandChecks delivers the config, showFooter creates one equal-width
 * TextView per FootListBean and selects the first. select routes each page on first use, keeps it
 * in pages and after that only hides and shows it. Tapping the current item posts a RefreshEvent
 * instead. The back key reaches the current page first.
 */
package com.dravator.basic.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.core.base.BaseFragment;
import com.dravator.basic.dao.model.events.RefreshEvent;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.response.config.FootListBean;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.main.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import kotlin.Unit;

/**
 * 首页：加载站点配置，按配置显示底部导航，每项的页面（路由，参数 footIndex）在此承载
 */
@Route(path = "/main/main")
public class MainActivity extends BaseActivity {

    /**
     * Pages keyed by footer index, created once on first selection and kept, so switching back
     * shows the existing fragment.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private LinearLayout footer;
    private List<FootListBean> footList;
    /**
     * -1 means nothing is selected yet; pages.get(-1) then gives null, so the first select hides
     * nothing.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        footer = findViewById(R.id.main_footer);
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        BrandChecks.loadSiteInfo(this, config -> {
            showFooter(config);
            return Unit.INSTANCE;
        });
    }

    private void showFooter(RequestSiteInfoResult config) {
        footList = config.getFootList();
        // The config arrives later; a missing foot list or a closing activity builds no footer.
        if (footList == null || isFinishing()) {
            return;
        }
        // Clears earlier items so a second config does not add a duplicate row.
        footer.removeAllViews();
        for (int i = 0; i < footList.size(); i++) {
            TextView item = new TextView(this);
            item.setText(footList.get(i).getName());
            item.setGravity(Gravity.CENTER);
            // Copies i into a local variable for the click lambda.
            int index = i;
            item.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 splits the footer equally; 4 items each take a quarter.
            footer.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (!footList.isEmpty()) {
            // Opens the first page automatically; an empty list leaves the footer blank with
            // nothing selected.
            select(0);
        }
    }

    private void select(int index) {
        if (index == current) {
            // 再次点击当前导航项：刷新该页
            EventBus.getDefault().post(new RefreshEvent(pages.get(index)));
            return;
        }
        // Recolours every item so that only the chosen one shows the selected colour.
        for (int i = 0; i < footer.getChildCount(); i++) {
            ((TextView) footer.getChildAt(i)).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.footer_text_selected : R.color.footer_text_normal));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment shown = pages.get(current);
        if (shown != null) {
            transaction.hide(shown);
        }
        Fragment page = pages.get(index);
        if (page == null) {
            FootListBean foot = footList.get(index);
            // Passes footIndex so the routed page can find its entry in the site config.
            Postcard postcard = ARouter.getInstance().build(foot.getRoute()).withInt("footIndex", index);
            if (!TextUtils.isEmpty(foot.getUrl())) {
                // Only items with a url get a web_bean.
                postcard.withParcelable("web_bean", new WebBean(14, foot.getName(), foot.getUrl()));
            }
            // Only a Fragment result is added and cached. Any other result caches nothing for this
            // index, so a later selection routes again.
            Object target = postcard.navigation(this);
            if (target instanceof Fragment) {
                page = (Fragment) target;
                pages.put(index, page);
                transaction.add(R.id.main_container, page);
            }
        } else {
            transaction.show(page);
        }
        // Runs the hide, add or show at once and still works after the state has been saved, so
        // pages and current stay in step.
        transaction.commitNowAllowingStateLoss();
        // Set even when no page was added, so tapping the item again goes to the refresh branch.
        current = index;
    }

    /**
     * 返回键先交给当前页（网页先后退）
     */
    @Override
    public void onBackPressed() {
        // pages.get(-1) is null before any selection, so back then goes straight to the activity.
        Fragment page = pages.get(current);
        if (page instanceof BaseFragment && ((BaseFragment<?>) page).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
