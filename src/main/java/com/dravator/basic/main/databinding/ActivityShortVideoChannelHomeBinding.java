/*
 * Holds the views of the short-video channel home layout so callers reach them through fields
 * instead of looking each one up. inflate builds the view tree, adds it to the parent if asked,
 * and wraps the root. The constructor then finds each child once by id. The layout's root must be
 * a LinearLayout, or the cast in inflate fails.
 */
package com.dravator.basic.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.main.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_short_video_channel_home.
 */
public final class ActivityShortVideoChannelHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView closePageIv;

  @NonNull
  public final ImageView channelLogoIv;

  @NonNull
  public final TextView channelNameTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The NonNull fields rely on every id being present in the layout, since findViewById returns
   * null for an id it cannot find.
   */
  private ActivityShortVideoChannelHomeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.headerLayout = rootView.findViewById(R.id.header_layout);
    this.closePageIv = rootView.findViewById(R.id.close_page_iv);
    this.channelLogoIv = rootView.findViewById(R.id.channel_logo_iv);
    this.channelNameTv = rootView.findViewById(R.id.channel_name_tv);
    this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortVideoChannelHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout's own root rather than the
    // parent, then adds it by hand below.
    View root = inflater.inflate(R.layout.activity_short_video_channel_home, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityShortVideoChannelHomeBinding((LinearLayout) root);
  }
}
