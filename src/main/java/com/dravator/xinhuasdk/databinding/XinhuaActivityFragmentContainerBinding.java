/*
 * View binding for xinhua_activity_fragment_container. Both inflate overloads end in bind, which
 * wraps an existing root view. bind casts the root to FrameLayout, so it throws a
 * ClassCastException for any other view type.
 */
package com.dravator.xinhuasdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.rft.R;

/**
 * Binding for xinhua_activity_fragment_container: one FrameLayout, fl_content, for a fragment.
 */
public final class XinhuaActivityFragmentContainerBinding implements ViewBinding {

    private final FrameLayout rootView;

    private XinhuaActivityFragmentContainerBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XinhuaActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XinhuaActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.xinhua_activity_fragment_container, parent, false);
        if (attachToParent) {
            // Added by hand after inflating with attach false, so parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XinhuaActivityFragmentContainerBinding bind(@NonNull View rootView) {
        return new XinhuaActivityFragmentContainerBinding((FrameLayout) rootView);
    }
}
