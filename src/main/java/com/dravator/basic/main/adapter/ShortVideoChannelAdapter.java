/*
 * Binds a grid of news items, each showing a title, a cover image and a formatted read count. The
 * count map belongs to the caller, and counts can be filled in after the list is shown. A payload
 * refresh rewrites only the count through bindCount, while a full bind also reloads the title and
 * cover.
 */
package com.dravator.basic.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.common.utils.NumberFormatUtils;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.NewsPropertiesBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * 短视频频道的宫格：封面、标题与播放数；计数从 properties 中按内容 id 取，晚于列表到达
 */
public class ShortVideoChannelAdapter extends BaseQuickAdapter<NewsItemBean, BaseViewHolder> {

    /**
     * Held by reference rather than copied, so entries the owner adds later appear on the next
     * bind.
     */
    private final HashMap<String, NewsPropertiesBean> properties;

    public ShortVideoChannelAdapter(HashMap<String, NewsPropertiesBean> properties) {
        super(R.layout.item_short_video_channel);
        this.properties = properties;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsItemBean item) {
        holder.setText(R.id.tv_title, item.getTitle(true));
        ImageView cover = holder.getView(R.id.iv_cover);
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), cover,
                item.getArticleBean() == null ? null : item.getArticleBean().getMCoverImg_s());
        bindCount(holder, item);
    }

    /**
     * 带 payload（计数到达）时只更新计数
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsItemBean item, @NonNull List<?> payloads) {
        // Skips the title and cover so the image is not loaded again when only a count arrives.
        bindCount(holder, item);
    }

    private void bindCount(BaseViewHolder holder, NewsItemBean item) {
        // Keys by content id, falling back to the item id when the content id is null or empty;
        // for example, contentId "" with id "42" looks up "42".
        NewsPropertiesBean bean = properties.get(TextUtils.isEmpty(item.getContentId()) ? item.getId() : item.getContentId());
        // An item with no entry yet shows an empty count rather than zero.
        holder.setText(R.id.tv_count, bean == null ? "" : NumberFormatUtils.formatCount(bean.getReadCount()));
    }
}
