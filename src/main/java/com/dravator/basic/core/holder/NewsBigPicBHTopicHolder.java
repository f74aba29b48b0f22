/*
 * Binds a topic card in the news list: it loads the topic's small cover into the picture with
 * Glide, honouring the cache-only setting from ImageLoader2, and when blur backgrounds are enabled
 * sets a blurred copy of the loaded bitmap as the picture's background. The row at position 0 also
 * gets a top background. Every other typed bind hook, the video button hook and the adapter type
 * hook are left empty, and resetView only delegates to NewsViewHolder.
 */
package com.dravator.basic.core.holder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.topic.NewsTopicBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import adapter.NewsAdapter;

/**
 * 专题大图，背景高斯模糊
 */
public class NewsBigPicBHTopicHolder extends NewsViewHolder {


    public NewsBigPicBHTopicHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * Left empty, so items of this type get no content from this holder.
     */
    @Override
    public void bindActivity(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindArticle(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindSubscribe(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindLive(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindUar(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindRadioTelevision(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindPartyNews(XYBaseViewHolder holder, NewsItemBean data, int position) {

    }

    @Override
    public void bindTopic(XYBaseViewHolder holder, NewsItemBean data, int position) {
        RelativeLayout convertView =
                holder.getView(R.id.rl_item_root);
        // Only position 0 gets the top background; every other row clears it, so a reused view
        // never keeps it.
        if (position == 0) {
            convertView.setBackground(ContextCompat.getDrawable(holder.getContext(), R.drawable.shape_top_news_5_bg));
        } else {
            convertView.setBackground(null);
        }
        NewsTopicBean topicBean = data.getTopicBean();
        // The title is held to one line in this layout.
        holder.getTextView(R.id.tv_news_title).setMaxLines(1);
        ImageView imageView = holder.findViewById(R.id.iv_news_pic);
        final int placeholderRes = R.drawable.vc_default_image_4_1;
        // When cache-only loading is on, a cover not already cached fails, and onLoadFailed sets
        // the placeholder as background.
        Glide.with(holder.getContext()).asDrawable().load(topicBean.getMCoverImg_s())
                .apply(new RequestOptions().onlyRetrieveFromCache(ImageLoader2.isLoadFromCacheOnly(holder.getContext()))).placeholder(placeholderRes)

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 请求图片成功时回调此方法
                        if (AppFeatureConfig.isBlurBackgroundEnabled() && resource instanceof BitmapDrawable) {
                            try {
                                // fastBlur takes the bitmap, the configured blur scale and a
                                // radius of 25; any exception falls back to the placeholder
                                // drawable as background.
                                imageView.setBackground(new BitmapDrawable(ImageUtils.fastBlur(((BitmapDrawable) resource).getBitmap(), AppFeatureConfig.getBlurScale(), 25.0F)));
                            } catch (Exception e) {
                                imageView.setBackgroundResource(placeholderRes);
                            }
                        }

                        // Returning false lets Glide still set the drawable on imageView, so the
                        // blur only fills the background behind it.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 请求图片失败时回调此方法
                        imageView.setBackgroundResource(placeholderRes);
                        // Returning false leaves the view's failure display to Glide; the listener
                        // only sets the background.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Only delegates to NewsViewHolder's reset, with nothing added for topics.
     */
    @Override
    public void resetView(XYBaseViewHolder holder, NewsItemBean data, int position) {
        super.resetView(holder, data, position);
    }

    @Override
    public void setVideoPlayBtnPosition(XYBaseViewHolder holder) {

    }

    @Override
    public void setAdapterType(XYBaseViewHolder holder, NewsItemBean newsItemBean, int position) {

    }

}
