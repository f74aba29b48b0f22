/*
 * Binds a content-type-20 headline card made of a logo image, a ViewFlipper of clickable titles
 * from the style card's content list, and a live-count badge. bindData sets the notice_vf field
 * before initView uses it, and it sizes or restyles the logo and root by brand style before
 * loading the logo through Glide. The breaking-news block and its line are hidden on every bind.
 * Tapping the logo opens either a channel or /news/NewsFlashActivity.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;
import com.dravator.basic.dao.utils.BrandChecks;

import adapter.NewsAdapter;

import java.util.List;

import ok.AdvertRouter;

/**
 * 滚动头条
 */
public class NewsRecommendFlashHolder extends NewsCardViewHolder {
    private ViewFlipper notice_vf;

    public NewsRecommendFlashHolder(NewsAdapter adapter) {
        super(adapter);
    }

    private void initView(final List<NewsItemBean> list, final XYBaseViewHolder holder) {
        if (notice_vf != null) {
            notice_vf.removeAllViews();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // A single title is not flipped, since there is nothing to cycle to; two or more start the
        // flipper before the rows are added.
        if (list.size() == 1) {
            notice_vf.stopFlipping();
        } else {
            notice_vf.startFlipping();
        }
        for (int i = 0; i < list.size(); i++) {
            final View view = View.inflate(holder.getContext(), R.layout.item_flash, null);
            TextView noticeTextView = view.findViewById(R.id.tv_title);
            // Spacious style raises each row's title to 16sp.
            if (BrandChecks.isSpaciousStyle()) {
                noticeTextView.setTextSize(16);
            }
            noticeTextView.setText(list.get(i).getTitle(true));
            final int index = i;
            view.setOnClickListener(v -> {
                NewsItemBean newsItemBean = list.get(index);
                AdvertRouter.openNews(holder.getContext(), newsItemBean);
            });
            notice_vf.addView(view);
        }
    }

    @Override
    public void bindData(final XYBaseViewHolder holder, final NewsItemBean newsItemBean, final int position) {
        super.bindData(holder, newsItemBean, position);
        if (newsItemBean == null || newsItemBean.getContentType() != 20) {
            return;
        }
        final StyleCardBean styleCardBean = newsItemBean.getStyleCardBean();
        notice_vf = holder.findViewById(R.id.homepage_notice_vf);
        ImageView imageView = holder.findViewById(R.id.iv_news_pic);
        // Spacious style uses a 40x40dp logo and 16/10/16/14dp root padding. Card style gives the
        // root a card background, 16dp padding, 10dp side margins and a 47x40dp logo, and any
        // other style keeps the layout's sizes.
        if (BrandChecks.isSpaciousStyle()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(40f);
            layoutParams.height = SizeUtils.dp2px(40f);
            imageView.setLayoutParams(layoutParams);
            View rlItemRoot = holder.getViewOrNull(R.id.rl_item_root);
            if (rlItemRoot != null) {
                rlItemRoot.setPadding(SizeUtils.dp2px(16f),
                        SizeUtils.dp2px(10f), SizeUtils.dp2px(16f),
                        SizeUtils.dp2px(14f));
            }
        } else if (BrandChecks.isCardStyle()) {
            // Card style looks up the root as a LinearLayout, and its layout params must be
            // MarginLayoutParams for the margin cast below.
            LinearLayout rlItemRoot = holder.findViewById(R.id.rl_item_root);
            rlItemRoot.setBackgroundResource(R.drawable.bg_bjrm_card_style);
            int padding = SizeUtils.dp2px(16f);
            rlItemRoot.setPadding(padding, padding, padding, padding);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rlItemRoot.getLayoutParams();
            int margin = SizeUtils.dp2px(10f);
            marginLayoutParams.setMargins(margin, 0, margin, 0);
            rlItemRoot.setLayoutParams(marginLayoutParams);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(47f);
            layoutParams.height = SizeUtils.dp2px(40f);
            imageView.setLayoutParams(layoutParams);
        }

        // When ImageLoader2 reports cache-only mode, Glide is told to load the logo only from its
        // cache and not from the network.
        Glide.with(imageView.getContext())
                .load(styleCardBean.getLogo())
                .apply(new RequestOptions().onlyRetrieveFromCache(ImageLoader2.isLoadFromCacheOnly(holder.mContext)))
                .into(imageView);
        final List<NewsItemBean> flashList = styleCardBean.getContentList();
        // A live count of 0 hides the divider, the broadcast area and the badge together.
        // Otherwise the badge shows the count capped at 99, so 42 shows as 42 and 150 shows as 99.
        int visible = (newsItemBean.getLiveCount() == 0) ? View.GONE : View.VISIBLE;
        holder.setVisibility(R.id.view_line, visible);
        holder.setVisibility(R.id.rl_broadcast, visible);
        TextView broadcastNumTv = holder.getTextView(R.id.tv_broadcast_num);
        broadcastNumTv.setVisibility(visible);
        broadcastNumTv.setText(newsItemBean.getLiveCount() > 99 ? "99" : String.valueOf(newsItemBean.getLiveCount()));
        initView(flashList, holder);
        LinearLayout breakingNewsLayout = holder.getView(R.id.ll_breaking_news);
        holder.getView(R.id.line).setVisibility(View.GONE);
        breakingNewsLayout.setVisibility(View.GONE);

        imageView.setOnClickListener(v -> {
            // Only in spacious style and for that one channel code does the logo open a channel
            // built from the card's title and code, with source type newlive. Every other case
            // opens the flash list route with the style card.
            if (BrandChecks.isSpaciousStyle() && "aq_fast_news".equals(styleCardBean.getChannelCode())) {
                ChannelBean channelBean = new ChannelBean();
                channelBean.setName(styleCardBean.getTitle());
                channelBean.setSourceType("newlive");
                channelBean.setAlias(styleCardBean.getChannelCode());
                AdvertRouter.openChannel(holder.mContext, channelBean);
            } else {
                ARouter.getInstance().build("/news/NewsFlashActivity").withParcelable("styleCardBean", styleCardBean).navigation();
            }
        });
        holder.getView(R.id.rl_broadcast).setOnClickListener(v -> {
        });
    }
}
