/*
 * Fills a content-type-20 card with a ViewFlipper that cycles through one inflated title row per
 * item in the style card's content list, and each row opens its own news item on tap. bindData
 * stores the flipper in notice_vf before calling initView, which relies on that field, and then
 * starts flipping. The picture and the more link both route to /news/NewsFlashActivity with the
 * whole style card as a parcelable.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;
import com.dravator.basic.dao.utils.AssetImageLoader;

import adapter.NewsAdapter;

import java.util.List;

import ok.AdvertRouter;

public class NewsRecommendFlashCKHolder extends NewsCardViewHolder {
    private ViewFlipper notice_vf;

    public NewsRecommendFlashCKHolder(NewsAdapter adapter) {
        super(adapter);
    }


    private void initView(final List<NewsItemBean> list, final XYBaseViewHolder holder) {
        if (notice_vf != null) {
            // Old rows are removed first so that rebinding the same holder does not stack new rows
            // on top of the previous ones.
            notice_vf.removeAllViews();
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final View view = View.inflate(holder.getContext(), R.layout.item_flash_ck, null);
            TextView noticeTextView = view.findViewById(R.id.tv_title);
            noticeTextView.setText(list.get(i).getTitle(true));
            // The loop index is copied to a final local so that each row's click lambda opens the
            // item at its own position.
            final int index = i;
            view.setOnClickListener(v -> {
                NewsItemBean newsItemBean = list.get(index);
                AdvertRouter.openNews(holder.getContext(), newsItemBean);
            });
            notice_vf.addView(view);
        }
    }

    /**
     * Articles and activities use the article bean's cover. Otherwise type 6 takes the topic
     * cover, type 7 the live cover, and a subscribe item the media cover; anything else yields an
     * empty string.
     */
    public String getImg(NewsItemBean newsItemBean) {
        if (!newsItemBean.isArticle() && !newsItemBean.isActivity()) {
            if (newsItemBean.getContentType() == 6) {
                return newsItemBean.getTopicBean().getMCoverImg_s();
            }
            if (newsItemBean.getContentType() == 7) {
                return newsItemBean.getLiveBean().getMCoverImg_s();
            }
            if (newsItemBean.isSubscribe()) {
                return newsItemBean.getMediaBean().getCoverImg_s();
            }
            return "";
        }
        return newsItemBean.getArticleBean().getMCoverImg_s();
    }

    @Override
    public void bindData(final XYBaseViewHolder holder, final NewsItemBean newsItemBean, final int position) {
        super.bindData(holder, newsItemBean, position);
        if (newsItemBean == null || newsItemBean.getContentType() != 20) {
            return;
        }
        AssetImageLoader.loadBackground(holder.getView(R.id.rl_item_root), "icon_ck_flash.png");
        final StyleCardBean styleCardBean = newsItemBean.getStyleCardBean();
        notice_vf = holder.findViewById(R.id.homepage_notice_vf);
        final List<NewsItemBean> flashList = styleCardBean.getContentList();
        initView(flashList, holder);
        notice_vf.startFlipping();
        holder.getView(R.id.iv_news_pic).setOnClickListener(v -> ARouter.getInstance().build("/news/NewsFlashActivity").withParcelable("styleCardBean", styleCardBean).navigation());
        holder.getView(R.id.tv_more).setOnClickListener(v -> ARouter.getInstance().build("/news/NewsFlashActivity").withParcelable("styleCardBean", styleCardBean).navigation());
    }
}
