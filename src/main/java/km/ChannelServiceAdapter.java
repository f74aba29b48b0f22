/*
 * Binds each item as one row of equal-width channel cells. Each cell shows a name and a logo
 * loaded through ImageLoader2 in the configured image mode, and opens its channel via AdvertRouter
 * when clicked. The row is rebuilt from scratch on each bind.
 */
package km;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.main.R;

import ok.AdvertRouter;

/**
 * 服务频道区块（20003）：一行频道，点击打开频道
 */
public class ChannelServiceAdapter extends BaseQuickAdapter<ChannelHeaderData, BaseViewHolder> {

    public ChannelServiceAdapter() {
        super(R.layout.item_channel_service_row);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChannelHeaderData item) {
        LinearLayout row = holder.getView(R.id.ll_channels);
        // Recycled rows still hold the previous item's cells, so they are cleared before the new
        // ones are added.
        row.removeAllViews();
        for (Object data : item.getItemData()) {
            // Every entry of getItemData must be a ChannelBean; any other type throws
            // ClassCastException here.
            ChannelBean channel = (ChannelBean) data;
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_home_service, row, false);
            ((TextView) cell.findViewById(R.id.tv_name)).setText(channel.getName());
            ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), cell.findViewById(R.id.iv_icon), channel.getLogo());
            cell.setOnClickListener(v -> AdvertRouter.openChannel(getContext(), channel));
            // Width 0 with weight 1 splits the row evenly, so four channels each take a quarter.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
