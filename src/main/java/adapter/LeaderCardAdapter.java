/*
 * Leader list that uses the item_leader_card row layout; binding, the shown count and clicks all
 * come from LeaderListAdapter.
 */
package adapter;

import android.content.Context;

import com.dravator.basic.core.R;

/**
 * 领导卡片的卡片样式：头像和姓名
 */
public class LeaderCardAdapter extends LeaderListAdapter {

    public LeaderCardAdapter(Context context) {
        super(context, R.layout.item_leader_card);
    }
}
