/*
 * Leader list that uses the item_leader_text row layout; LeaderListAdapter binds the avatar only
 * when that layout has iv_leader_icon.
 */
package adapter;

import android.content.Context;

import com.dravator.basic.core.R;

/**
 * 领导卡片的文字样式：只有姓名
 */
public class LeaderTextAdapter extends LeaderListAdapter {

    public LeaderTextAdapter(Context context) {
        super(context, R.layout.item_leader_text);
    }
}
