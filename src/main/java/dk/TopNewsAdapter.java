/*
 * Binds headline titles for top-news blocks, using a row layout chosen by the caller. Titles are
 * parsed as HTML, so markup in them renders as styled text. An optional background colour is
 * applied on every bind, full or partial.
 */
package dk;

import android.text.Html;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import java.util.List;

/**
 * 要闻头部里的新闻标题，行布局由样式决定
 */
public class TopNewsAdapter extends BaseQuickAdapter<NewsItemBean, XYBaseViewHolder> {

    /**
     * 频道头部的背景色，0 为不设
     */
    protected final int background;

    public TopNewsAdapter(int layoutRes, List<NewsItemBean> data) {
        this(layoutRes, 0, data);
    }

    public TopNewsAdapter(int layoutRes, int background, List<NewsItemBean> data) {
        super(layoutRes, data);
        this.background = background;
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item) {
        // A null title shows as empty text rather than going through Html.fromHtml.
        holder.setText(R.id.tv_news_title, item.getTitle() == null ? "" : Html.fromHtml(item.getTitle()));
        applyStyle(holder);
    }

    /**
     * 主题变了只重设外观
     */
    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item, @NonNull List<?> payloads) {
        // Any payload takes this path, so partial updates never rebind the title text.
        applyStyle(holder);
    }

    private void applyStyle(XYBaseViewHolder holder) {
        // When background is 0, rows keep their layout's own background.
        if (background != 0) {
            holder.itemView.setBackgroundColor(background);
        }
    }
}
