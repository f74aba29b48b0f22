/*
 * Leader list that uses the item_leader_picture row layout; binding, the shown count and clicks
 * all come from LeaderListAdapter.
 */
package adapter;

import android.content.Context;

import com.dravator.basic.core.R;

/**
 * 领导卡片的图片样式：大头像
 */
public class LeaderPictureAdapter extends LeaderListAdapter {

    public LeaderPictureAdapter(Context context) {
        super(context, R.layout.item_leader_picture);
    }
}
