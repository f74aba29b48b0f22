/*
 * Binds a header row that lists activities with their remaining days. Each bind clears the row's
 * container and inflates one child per ActivityCountdownBean in the item's data, so refreshed data
 * replaces the old rows instead of adding to them.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.ActivityCountdownBean;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;

import java.util.List;

import dk.ChannelAdapter;
import ok.AdvertRouter;

/**
 * 活动倒计时：每个活动一行，标题和离结束的天数，点击打开活动页
 */
public class ActivityCountdownHolder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {

    public ActivityCountdownHolder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        LinearLayout container = holder.findViewById(R.id.ll_countdown);
        container.removeAllViews();
        // Every entry must be an ActivityCountdownBean or the cast throws.
        for (Object entry : item.getItemData()) {
            ActivityCountdownBean activity = (ActivityCountdownBean) entry;
            View row = View.inflate(holder.getContext(), R.layout.item_countdown, null);
            ((TextView) row.findViewById(R.id.tv_title)).setText(activity.getTitle());
            // Days are counted against the current time at bind time. A negative count, e.g. -1,
            // shows the over text, while 0 or more, e.g. 3, is formatted into countdown_days.
            long days = activity.getDaysLeft(System.currentTimeMillis());
            ((TextView) row.findViewById(R.id.tv_time)).setText(days < 0
                    ? holder.getContext().getString(R.string.countdown_over)
                    : holder.getContext().getString(R.string.countdown_days, days));
            row.setOnClickListener(v -> AdvertRouter.openUrl(v.getContext(), activity.getUrl()));
            container.addView(row);
        }
    }

    /**
     * 刷新后的倒计时（FirstNewsFragment 以 20020 通知）：按新数据重绑
     */
    @Override
    public void bindDataPayloads(XYBaseViewHolder holder, ChannelHeaderData item, int position, List<Object> payloads) {
        // Payloads are ignored and the whole container is rebuilt.
        bindData(holder, item, position);
    }
}
