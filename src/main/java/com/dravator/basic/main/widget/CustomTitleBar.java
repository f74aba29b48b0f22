/*
 * A title bar that inflates its own layout, keeps a public reference to each tool view and adds
 * status bar padding to itself. setNavData reads the top navigation list of one footer entry from
 * the site config. For each entry it maps the tool type to one of the held views, makes that view
 * visible and sends its clicks to the given listener along with the entry. Views whose tool type
 * never appears in the list are not touched and keep the visibility the layout gives them.
 */
package com.dravator.basic.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravator.basic.common.utils.StatusBarUtils;
import com.dravator.basic.dao.model.response.config.FootListBean;
import com.dravator.basic.dao.model.response.config.NavListBean;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.dravator.basic.main.R;

import java.util.List;

/**
 * 首页标题栏：按站点配置中底部导航项的 topNav 显示工具（logo、搜索、扫一扫、更多、我的、天气），点击回调
 */
public class CustomTitleBar extends FrameLayout {

    /**
     * Receives the tool view that was clicked and the navigation entry it was bound to.
     */
    public interface OnNavClickListener {
        void onNavClick(View view, NavListBean bean);
    }

    public final ImageView ivLeft;
    public final LinearLayout searchLayout;
    public final ImageView ivSearch;
    public final TextView tvSearch;
    public final ImageView ivRight;
    public final View rlMore;
    public final ImageView ivMore;
    public final ImageView ivMine;
    public final TextView extraView;
    public final View vLine;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_title_bar, this, true);
        ivLeft = findViewById(R.id.iv_left);
        searchLayout = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        tvSearch = findViewById(R.id.tv_search);
        ivRight = findViewById(R.id.iv_right);
        rlMore = findViewById(R.id.rl_more);
        ivMore = findViewById(R.id.iv_more);
        ivMine = findViewById(R.id.iv_mine);
        extraView = findViewById(R.id.tv_extra);
        vLine = findViewById(R.id.v_line);
        StatusBarUtils.addStatusBarPadding(context, this);
    }

    /**
     * 显示 config.footList[footIndex].topNav.navList 中的工具；图标 "ignore" 表示不换图标
     */
    public void setNavData(RequestSiteInfoResult config, int footIndex, OnNavClickListener listener) {
        // footIndex must be a valid index into the config's footer list, or List.get throws.
        FootListBean foot = config.getFootList().get(footIndex);
        // A missing topNav or navList returns before any view changes, so every tool keeps its
        // layout state.
        List<NavListBean> navList = foot.getTopNav() == null ? null : foot.getTopNav().getNavList();
        if (navList == null) {
            return;
        }
        for (NavListBean bean : navList) {
            // Null entries and unrecognised tool types produce no view and are skipped.
            View view = bean == null ? null : toolView(bean.getToolType());
            if (view == null) {
                continue;
            }
            view.setVisibility(VISIBLE);
            // A view keeps only the last listener set, so if a tool type appears twice in the
            // list, the later entry gets the click callback.
            view.setOnClickListener(v -> listener.onNavClick(v, bean));
            // Only ImageView targets load a remote icon. Search maps to a LinearLayout and weather
            // to a TextView, so their icons are never loaded. An empty icon also keeps the
            // layout's image.
            if (view instanceof ImageView && !TextUtils.isEmpty(bean.getIcon()) && !"ignore".equals(bean.getIcon())) {
                Glide.with(this).load(bean.getIcon()).into((ImageView) view);
            }
        }
    }

    private View toolView(String toolType) {
        // String.valueOf turns a null tool type into the text "null", which matches no case, so
        // the switch returns null instead of throwing.
        switch (String.valueOf(toolType)) {
            case "logo":
                return ivLeft;
            case "search":
                return searchLayout;
            case "scan":
                return ivRight;
            case "more":
                return rlMore;
            case "mine":
                return ivMine;
            case "weather":
                return extraView;
            default:
                return null;
        }
    }
}
