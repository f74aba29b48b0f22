/*
 * A view binding for the horizontal program list fragment layout. The inflate overloads and bind
 * all reach the private constructor. The constructor resolves each child by id once and keeps it
 * in a public final field: refresh layouts, scroll view, program list container, more label and
 * recycler view. bind requires a FrameLayout root.
 */
package com.dravator.basic.rft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.rft.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;

/**
 * Binding for fragment_rft_program_vod_list_hor.
 */
public final class FragmentRftProgramVodListHorBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final SmartRefreshLayout refreshLayout;
    public final NestedScrollView scrollView;
    public final LinearLayout llProgram;
    public final TextView tvMore;
    public final HorizontalSmoothRefreshLayout refreshLayoutWhole;
    public final RecyclerView programRecyclerview;
    public final TextView tvTitleSnippet;
    public final View line1;

    /**
     * Each lookup runs once at construction; a view missing from the layout leaves its field null.
     */
    private FragmentRftProgramVodListHorBinding(FrameLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        scrollView = rootView.findViewById(R.id.scroll_view);
        llProgram = rootView.findViewById(R.id.ll_program);
        tvMore = rootView.findViewById(R.id.tv_more);
        refreshLayoutWhole = rootView.findViewById(R.id.refresh_layout_whole);
        programRecyclerview = rootView.findViewById(R.id.program_recyclerview);
        tvTitleSnippet = rootView.findViewById(R.id.tv_title_snippet);
        line1 = rootView.findViewById(R.id.line1);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRftProgramVodListHorBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's XML layout params are not applied against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRftProgramVodListHorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; adding the view to it is a separate step.
        View root = inflater.inflate(R.layout.fragment_rft_program_vod_list_hor, parent, false);
        // When attachToParent is true, parent must be non-null, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRftProgramVodListHorBinding bind(@NonNull View rootView) {
        // Any root that is not a FrameLayout makes this cast throw.
        return new FragmentRftProgramVodListHorBinding((FrameLayout) rootView);
    }
}
