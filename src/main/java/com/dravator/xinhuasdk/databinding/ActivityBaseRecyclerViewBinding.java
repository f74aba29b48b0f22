/*
 * View binding for activity_base_recycler_view, whose root must be a FrameLayout. inflate builds
 * the view tree, and the constructor looks up lay_content inside it.
 */
package com.dravator.xinhuasdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.core.R;

/**
 * Binding for activity_base_recycler_view: viewContent holds layContent (the target of the loading
 * and empty states), which holds the refresh layout and the list.
 */
public final class ActivityBaseRecyclerViewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout viewContent;

    @NonNull
    public final FrameLayout layContent;

    private ActivityBaseRecyclerViewBinding(@NonNull FrameLayout viewContent) {
        this.viewContent = viewContent;
        // Found once here by id; the field is non-null only if the layout contains lay_content.
        this.layContent = viewContent.findViewById(R.id.lay_content);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return viewContent;
    }

    @NonNull
    public static ActivityBaseRecyclerViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base_recycler_view, parent, false);
        // The view is inflated with attach false and added by hand, so parent must be non-null
        // whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityBaseRecyclerViewBinding((FrameLayout) root);
    }
}
