/*
 * Binds an advert video card in the news list: rounds the container per the app's round-image
 * setting, prepares an AdvertVideoPlayer with the advert's cover and video, and sets the label.
 * The player loops, hides its title, fullscreen and back controls, and is tagged with getVideoTag
 * and the list position. Taps on the video surface are forwarded to the adapter's item click
 * listener.
 */
package com.dravator.basic.core.holder;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.media.AdvertVideoPlayer;
import com.dravator.basic.dao.model.response.advert.AdvertBean;
import com.dravator.basic.dao.model.response.news.NewsArticleBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.subscribe.MediaBean;
import com.dravator.xinhuasdk.widget.rclayout.RCRelativeLayout;

import adapter.NewsAdapter;

import media.VideoManager;

/**
 * 广告视频
 */
public class NewsAdvertVideoHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {


    public NewsAdvertVideoHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * Same tag rules as the multi-channel card: the adapter's tag bean id first, then the article
     * or media id, else an empty string.
     */
    public String getVideoTag(NewsItemBean newsItemBean) {
        if (getAdapter().getVideoTagBean() != null) {
            return getAdapter().getVideoTagBean().getId();
        }
        if (newsItemBean == null) {
            return "";
        }
        if (newsItemBean.isArticle()) {
            NewsArticleBean newsArticleBean = newsItemBean.getArticleBean();
            return newsArticleBean == null ? "" : newsArticleBean.getId();
        } else if (newsItemBean.isSubscribe()) {
            MediaBean mediaBean = newsItemBean.getMediaBean();
            return mediaBean == null ? "" : mediaBean.getId();
        } else {
            return "";
        }
    }

    @Override
    public void bindData(XYBaseViewHolder xyHolder, NewsItemBean data, final int position) {
        // getViewOrNull lets layouts without this container skip the rounding.
        RCRelativeLayout rcRelativeLayout = xyHolder.getViewOrNull(R.id.container);
        if (rcRelativeLayout != null) {
            // Radius is 4 dp when rounded images are on and 0 otherwise, so a reused view never
            // keeps an old radius.
            if (BaseApplication.instance().isRoundImg()) {
                rcRelativeLayout.setRadius(SizeUtils.dp2px(4.0F));
            } else {
                rcRelativeLayout.setRadius(0);
            }
        }
        AdvertBean advertBean = data.getAdvertBean();
        if (advertBean != null) {
            AdvertVideoPlayer videoPlayer = xyHolder.getView(R.id.video_view);
            videoPlayer.setPlayButtonPosition(2);
            // The listener captures this bind's position and does nothing when the adapter has no
            // item click listener.
            videoPlayer.getSurface_container().setOnClickListener(v -> {
                if (getAdapter().getOnItemClickListener() != null) {
                    getAdapter().getOnItemClickListener().onItemClick(getAdapter(), v, position);
                }
            });

            videoPlayer.getmCoverImage().setBackgroundResource(R.color.default_img_bg_color);
            videoPlayer.setThumbPlay(true);

            videoPlayer.setDetailed(false);
            // The adapter's unplay flag is passed straight to the player.
            videoPlayer.setUnPlay(getAdapter().isUnPlay());
            videoPlayer.setNetworkBgStatus(View.GONE);
            videoPlayer.loadCover(advertBean.getCoverPath(), R.drawable.vc_default_image_16_9);
            // The lazy setup stores the advert video URL; the cover loaded above shows until
            // playback starts.
            videoPlayer.setUpLazy(advertBean.getVideoUrl(), true, null, null, null);

            videoPlayer.setLooping(true);
            //播放tag
            videoPlayer.setPlayTag(getVideoTag(data));
            videoPlayer.setPlayPosition(position);

            videoPlayer.getTitleTextView().setVisibility(View.GONE);

            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //允许暂停时封面
            videoPlayer.setShowPauseCover(true);
            //音频焦点冲突时是否释放
            videoPlayer.setReleaseWhenLossAudio(true);

            // When the card's item view is not focusable and the shared player manager reports
            // playing, every video is released as this card binds.
            if (videoPlayer.getGSYVideoManager() != null && !xyHolder.itemView.isFocusable() && videoPlayer.getGSYVideoManager().isPlaying()) {
                VideoManager.releaseAllVideos();
            }
            String label = advertBean.getLabel();
            // An empty or null label falls back to the default advert text 广告.
            if (TextUtils.isEmpty(label)) {
                label = "广告";
            }
            xyHolder.setText(R.id.tv_label, label);
        }
    }
}
