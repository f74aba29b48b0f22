/*
 * Makes each headline title in the list scroll as a marquee. After the parent binds the title text
 * and background, convert switches the title view to endless scrolling, attaches the shared
 * listener and starts scrolling.
 */
package dk;

import androidx.annotation.NonNull;

import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.core.widget.marquee.Marquee2TextView;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import java.util.List;

/**
 * 要闻标题逐条滚动显示，每滚完一遍告诉监听
 */
public class MarqueeNewsAdapter extends TopNewsAdapter {

    /**
     * One listener is shared by every bound row; it must be set before rows bind, because convert
     * reads it at bind time.
     */
    private Marquee2TextView.MarqueeListener marqueeListener;

    public MarqueeNewsAdapter(int layoutRes, int background, List<NewsItemBean> data) {
        super(layoutRes, background, data);
    }

    public void setMarqueeListener(Marquee2TextView.MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item) {
        super.convert(holder, item);
        // The row layout must use a Marquee2TextView for tv_news_title, or this assignment fails
        // with a cast error.
        Marquee2TextView title = holder.getView(R.id.tv_news_title);
        title.setScrollMode(Marquee2TextView.SCROLL_FOREVER);
        title.setOnMarqueeListener(marqueeListener);
        title.startScroll();
    }
}
