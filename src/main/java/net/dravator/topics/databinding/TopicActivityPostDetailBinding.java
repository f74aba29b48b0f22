/*
 * View binding for topic_activity_post_detail, whose root is a ScrollView. The constructor finds
 * the ten child views once by id and exposes them as public final fields, and inflate creates the
 * tree.
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.dravator.topics.R;

/**
 * Binding for topic_activity_post_detail: the post, its author and the owner's edit and delete.
 */
public final class TopicActivityPostDetailBinding implements ViewBinding {

    /**
     * Private; getRoot returns it typed as a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final LinearLayout llUser;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTopic;
    @NonNull
    public final TextView tvPlate;
    @NonNull
    public final LinearLayout llActions;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final TextView tvDelete;

    private TopicActivityPostDetailBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        // Each lookup runs once here, over the whole tree under the ScrollView, so later access is
        // a plain field read.
        llUser = rootView.findViewById(R.id.ll_user);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvTopic = rootView.findViewById(R.id.tv_topic);
        tvPlate = rootView.findViewById(R.id.tv_plate);
        llActions = rootView.findViewById(R.id.ll_actions);
        tvEdit = rootView.findViewById(R.id.tv_edit);
        tvDelete = rootView.findViewById(R.id.tv_delete);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TopicActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so it gets parent's layout params, and is added only
        // when attachToParent is true. It must be a ScrollView, or the cast throws
        // ClassCastException.
        View root = inflater.inflate(R.layout.topic_activity_post_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TopicActivityPostDetailBinding((ScrollView) root);
    }
}
