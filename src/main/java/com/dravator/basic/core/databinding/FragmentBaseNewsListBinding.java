/*
 * View binding for the base news list layout: inflate() builds the view tree and the private
 * constructor looks up the refresh layout, both lists and the empty view by id once. Callers then
 * reach these views as final fields instead of repeating findViewById, and getRoot() hands back
 * the inflated ConstraintLayout.
 */
package com.dravator.basic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.core.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_base_news_list: the news list in its refresh layout, the top header list
 * above it and the empty view over both.
 */
public final class FragmentBaseNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView topHeaderView;

  @NonNull
  public final EmptyLayout emptyView;

  private FragmentBaseNewsListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.topHeaderView = rootView.findViewById(R.id.top_header_view);
    this.emptyView = rootView.findViewById(R.id.empty_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the root gets layout params from the parent but is
    // added to it only below, when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_base_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a ConstraintLayout.
    return new FragmentBaseNewsListBinding((ConstraintLayout) root);
  }
}
