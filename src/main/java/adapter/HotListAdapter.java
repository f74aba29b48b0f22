/*
 * Ranked hot list where each row shows a rank number and the news title.
 */
package adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

/**
 * 热榜：名次和标题
 */
public class HotListAdapter extends BaseQuickAdapter<NewsItemBean, XYBaseViewHolder> {

    public HotListAdapter() {
        super(R.layout.item_hot_list);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item) {
        // The rank is the item's index in the adapter data plus one, so the first item shows 1 and
        // the tenth shows 10.
        holder.setText(R.id.tv_rank, String.valueOf(getItemPosition(item) + 1));
        holder.setText(R.id.tv_news_title, item.getTitle(true));
    }
}
