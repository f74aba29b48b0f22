/*
 * View binding for topic_fragment_post_list, whose root is a FrameLayout. The constructor finds
 * six child views by id once, including a SmartRefreshLayout and a RecyclerView, and exposes them
 * as public final fields.
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dravator.topics.R;

/**
 * Binding for topic_fragment_post_list, the layout of PostListFragment.
 */
public final class TopicFragmentPostListBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout llSelect;
    @NonNull
    public final TextView tvBbsName;
    @NonNull
    public final FrameLayout emptyViewContent;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * UserPostListFragment sets this view to GONE in initWidget.
     */
    @NonNull
    public final ImageView ivPublish;

    private TopicFragmentPostListBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // There is one lookup per view over the whole tree, so later reads are plain field access.
        llSelect = rootView.findViewById(R.id.ll_select);
        tvBbsName = rootView.findViewById(R.id.tv_bbs_name);
        emptyViewContent = rootView.findViewById(R.id.empty_view_content);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ivPublish = rootView.findViewById(R.id.iv_publish);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopicFragmentPostListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached for parent's layout params, then added only when
        // attachToParent is true. It must be a FrameLayout, or the cast throws ClassCastException.
        View root = inflater.inflate(R.layout.topic_fragment_post_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TopicFragmentPostListBinding((FrameLayout) root);
    }
}
