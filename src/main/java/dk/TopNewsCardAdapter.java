/*
 * Binds the news inside a style 5 header card, built on NewsAdapter with two extra row types.
 * getItemType always sends content type 6 to the big-picture topic row. With itemStyle 109 every
 * other item uses the pinned row; otherwise the base class decides. The embedded, alternate-style
 * and page-style values are set from outside.
 */
package dk;

import android.content.Context;

import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.NewsBigPicBHTopicHolder;
import com.dravator.basic.core.holder.NewsNoPicTopStyle5Holder;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import adapter.NewsAdapter;

/**
 * 头部卡片（要闻样式 5）里的新闻：专题用大图行，itemStyle 109 时其余用置顶行
 */
public class TopNewsCardAdapter extends NewsAdapter {

    public static final int ITEM_STYLE_PINNED = 109;

    private boolean embedded;
    private boolean alternateStyle;
    private ChannelAdapter.ChannelStyle pageStyle;

    public TopNewsCardAdapter(Context context) {
        register(TYPE_TOPIC, R.layout.news_item_big_pic_topic, new NewsBigPicBHTopicHolder(this));
        register(TYPE_PINNED, R.layout.news_item_no_pic_top_5, new NewsNoPicTopStyle5Holder(this));
    }

    @Override
    public int getItemType(NewsItemBean item) {
        // Topic rows take precedence over itemStyle.
        if (item.getContentType() == 6) {
            return TYPE_TOPIC;
        }
        // Example: itemStyle 109 with content type 1 gives TYPE_PINNED, while content type 6 gives
        // TYPE_TOPIC whatever itemStyle is.
        return itemStyle == ITEM_STYLE_PINNED ? TYPE_PINNED : super.getItemType(item);
    }

    /**
     * 嵌在频道头部里
     */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    /**
     * 专题模式（另一种外观）：置顶标签不显示
     */
    public void setAlternateStyle(boolean alternateStyle) {
        this.alternateStyle = alternateStyle;
    }

    public boolean isSeminarModel() {
        return alternateStyle;
    }

    public void setPageStyle(ChannelAdapter.ChannelStyle pageStyle) {
        this.pageStyle = pageStyle;
    }
}
