/*
 * Grid of ChannelBean cells that shows each channel's name. setData passes the list to
 * BaseQuickAdapter.setList, which replaces the current data and refreshes the grid.
 */
package adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.ChannelBean;

import java.util.List;

/**
 * 频道格子：频道名
 */
public class ChannelCardAdapter extends BaseQuickAdapter<ChannelBean, XYBaseViewHolder> {

    public ChannelCardAdapter() {
        super(R.layout.item_channel_card);
    }

    public void setData(List<ChannelBean> list) {
        setList(list);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, ChannelBean item) {
        holder.setText(R.id.tv_channel_name, item.getName());
    }
}
