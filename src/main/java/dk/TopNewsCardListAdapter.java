/*
 * Serves as the style 8 card adapter. It keeps the parent's row choice but registers the pinned
 * type again, after the parent constructor, with the style 8 layout and holder.
 */
package dk;

import android.content.Context;

import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.NewsNoPicTopStyle8Holder;

/**
 * 头部卡片（要闻样式 8）里的新闻：置顶行的标题滚动显示
 */
public class TopNewsCardListAdapter extends TopNewsCardAdapter {

    public TopNewsCardListAdapter(Context context) {
        super(context);
        register(TYPE_PINNED, R.layout.news_item_no_pic_top_8, new NewsNoPicTopStyle8Holder(this));
    }
}
