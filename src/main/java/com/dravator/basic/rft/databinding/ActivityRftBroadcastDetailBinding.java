/*
 * A view binding for the broadcast detail layout. Both inflate overloads end in bind, which calls
 * the private constructor. The constructor looks up each child view once by id and stores it in a
 * public final field. The layout root must be a FrameLayout.
 */
package com.dravator.basic.rft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.rft.R;

/**
 * Binding for activity_rft_broadcast_detail.
 */
public final class ActivityRftBroadcastDetailBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final FrameLayout flTitleBar;
    public final FrameLayout flPlayer;
    public final ImageView ivBack;
    public final ImageView ivVideoShare;
    public final ImageView ivBlurBg;
    public final ImageView ivImg;
    public final TextView tvTitle;
    public final TextView tvState;
    public final View volumeView;
    public final ProgressBar volumeProgressbar;

    /**
     * findViewById returns null for an id the inflated layout lacks, so any of these fields can be
     * null; lookups happen only here.
     */
    private ActivityRftBroadcastDetailBinding(FrameLayout rootView) {
        this.rootView = rootView;
        flTitleBar = rootView.findViewById(R.id.fl_title_bar);
        flPlayer = rootView.findViewById(R.id.fl_player);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivVideoShare = rootView.findViewById(R.id.iv_video_share);
        ivBlurBg = rootView.findViewById(R.id.iv_blur_bg);
        ivImg = rootView.findViewById(R.id.iv_img);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvState = rootView.findViewById(R.id.tv_state);
        volumeView = rootView.findViewById(R.id.volume_view);
        volumeProgressbar = rootView.findViewById(R.id.volume_progressbar);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRftBroadcastDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout params on the XML root are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRftBroadcastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so the parent only supplies layout params; attaching is done
        // explicitly below.
        View root = inflater.inflate(R.layout.activity_rft_broadcast_detail, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRftBroadcastDetailBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the given root is not a FrameLayout.
        return new ActivityRftBroadcastDetailBinding((FrameLayout) rootView);
    }
}
