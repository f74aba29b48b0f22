/*
 * View binding for topic_activity_release with a LinearLayout root; the constructor finds four
 * child views by id once and keeps them in public final fields.
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.dravator.topics.R;

/**
 * Binding for topic_activity_release: the text, the chosen topic and board, and the publish button.
 */
public final class TopicActivityReleaseBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final TextView tvTopic;
    @NonNull
    public final TextView tvPlate;
    @NonNull
    public final TextView tvPublish;

    private TopicActivityReleaseBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The lookups search the whole tree under the root, so these views need not be direct
        // children of the LinearLayout.
        etContent = rootView.findViewById(R.id.et_content);
        tvTopic = rootView.findViewById(R.id.tv_topic);
        tvPlate = rootView.findViewById(R.id.tv_plate);
        tvPublish = rootView.findViewById(R.id.tv_publish);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopicActivityReleaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached to pick up parent's layout params, then added by hand
        // when asked. It must be a LinearLayout, or the cast throws ClassCastException.
        View root = inflater.inflate(R.layout.topic_activity_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TopicActivityReleaseBinding((LinearLayout) root);
    }
}
