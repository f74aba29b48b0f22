/*
 * View binding for a layout whose root is a FrameLayout; it holds only the root and exposes no
 * child views.
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.dravator.topics.R;

/**
 * Binding for activity_plate_detail: the container of the board's fragment (fl_container).
 */
public final class ActivityPlateDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ActivityPlateDetailBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlateDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, so it gets parent's layout params, and is added
        // by hand only when asked. It must be a FrameLayout, or the cast throws
        // ClassCastException.
        View root = inflater.inflate(R.layout.activity_plate_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityPlateDetailBinding((FrameLayout) root);
    }
}
