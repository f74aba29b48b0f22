/*
 * Shows each leader's name and avatar in item_leader_avatar cells. setData replaces the list
 * through setList, and icons load through ImageLoader2 with the adapter's own context.
 */
package adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import java.util.List;

/**
 * 领导头像和姓名
 */
public class LeaderAvatarAdapter extends BaseQuickAdapter<LeaderBean, XYBaseViewHolder> {

    public LeaderAvatarAdapter(Context context) {
        super(R.layout.item_leader_avatar);
    }

    public void setData(List<LeaderBean> list) {
        setList(list);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, LeaderBean item) {
        holder.setText(R.id.tv_leader_name, item.getLeaderName());
        // The image mode is read from AppFeatureConfig on every bind, so a mode change applies to
        // rows bound after it.
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), holder.getView(R.id.iv_leader_icon), item.getLeaderIcon());
    }
}
