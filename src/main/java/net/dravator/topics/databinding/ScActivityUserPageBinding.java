/*
 * View binding for sc_activity_user_page. inflate builds the view tree, and the private
 * constructor looks up fourteen child views once by id and keeps them in public final fields.
 * getRoot returns the CoordinatorLayout root.
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.dravator.topics.R;

/**
 * Binding for sc_activity_user_page: the collapsing header of the user page and its two tabs.
 */
public final class ScActivityUserPageBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, typed as the layout's CoordinatorLayout root.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final LinearLayout scUserHeaderBg;
    @NonNull
    public final ImageView groupScIvAvatar;
    @NonNull
    public final TextView scUserName;
    @NonNull
    public final TextView scFansCount;
    @NonNull
    public final TextView scSubscribeCount;
    @NonNull
    public final TextView scFollow;
    @NonNull
    public final TextView scSetting;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TabLayout tlTabs;
    @NonNull
    public final ViewPager2 scViewPager;

    private ScActivityUserPageBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so views nested inside the app bar
        // or the toolbar are found from here. Each lookup runs once, and later access is a plain
        // field read.
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        scUserHeaderBg = rootView.findViewById(R.id.sc_user_header_bg);
        groupScIvAvatar = rootView.findViewById(R.id.group_sc_iv_avatar);
        scUserName = rootView.findViewById(R.id.sc_user_name);
        scFansCount = rootView.findViewById(R.id.sc_fans_count);
        scSubscribeCount = rootView.findViewById(R.id.sc_subscribe_count);
        scFollow = rootView.findViewById(R.id.sc_follow);
        scSetting = rootView.findViewById(R.id.sc_setting);
        toolbar = rootView.findViewById(R.id.toolbar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivMore = rootView.findViewById(R.id.iv_more);
        tlTabs = rootView.findViewById(R.id.tl_tabs);
        scViewPager = rootView.findViewById(R.id.sc_view_pager);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScActivityUserPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attachToParent false, so it takes parent's layout params
        // without being added, and is added by hand only when asked. It must be a
        // CoordinatorLayout, or the cast throws ClassCastException.
        View root = inflater.inflate(R.layout.sc_activity_user_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScActivityUserPageBinding((CoordinatorLayout) root);
    }
}
