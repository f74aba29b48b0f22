/*
 * Binds a news card that pairs one video player with a horizontal strip of TV channels, where
 * tapping a channel switches the player to that channel's first article video. bindData configures
 * the player, builds a ChannelAdapter over the card's channel list, and loads the remembered
 * channel. The adapter's click path highlights the tapped entry, releases every playing video
 * through VideoManager, then calls back into bindVideoPlayer. The holder keeps selectedPosition
 * across binds, so one card's choice carries over to the next card it binds.
 */
package com.dravator.basic.core.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.media.XYVideoPlayer;
import com.dravator.basic.dao.model.response.news.MultiTvChannelBean;
import com.dravator.basic.dao.model.response.news.NewsArticleBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;
import com.dravator.basic.dao.model.response.subscribe.MediaBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.NewsAdapter;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;
import java.util.function.Consumer;

import media.VideoManager;

public class MultiTvChannelStyleHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {
    public MultiTvChannelStyleHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * Index of the last channel that loaded into the player. It is shared by every card this
     * holder binds, so a later card starts on it unless bindData finds it out of range for that
     * card's list.
     */
    private int selectedPosition = 0;

    /**
     * Adapter for the channel strip: the entry at selectedIndex gets the filled red style with
     * white text, the rest get the outlined style with red text, and taps are reported through
     * positionListener.
     */
    public static class ChannelAdapter extends BaseQuickAdapter<MultiTvChannelBean, XYBaseViewHolder> {
        public Consumer<Integer> positionListener;
        public int selectedIndex = 0;

        public ChannelAdapter(int layoutResId, Consumer<Integer> consumer) {
            super(layoutResId);
            positionListener = consumer;
        }

        @Override
        public void convert(XYBaseViewHolder helper, MultiTvChannelBean channel) {
            TextView textView = helper.getView(R.id.tv_channel_name);
            textView.setText(channel.getChannelInfo().getTitle());
            // The position is read at bind time and captured by the click listener below, so a tap
            // reports the index the row had when it was last drawn.
            int position = helper.getItemPosition();
            if (position == selectedIndex) {
                textView.setBackgroundResource(R.drawable.shape_corner_11_red_bg);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundResource(R.drawable.shape_corner_11_red);
                textView.setTextColor(Color.parseColor("#FFDF5428"));
            }
            textView.setOnClickListener(view -> {
                selectChannel(position, view);
            });
        }

        /**
         * Redraws every row so the highlight moves, stops all videos so the old stream ends first,
         * then hands the index to positionListener, which in bindData loads that channel into the
         * player.
         */
        public final void selectChannel(int position, View view) {
            selectedIndex = position;
            notifyDataSetChanged();
            VideoManager.releaseAllVideos();
            positionListener.accept(position);
        }

        /**
         * Sets the highlight without redrawing or calling the listener; bindData calls it before
         * setList so the first draw already uses it.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Picks the player's tag: the adapter's video tag bean id when one is set, else the article id
     * for article items, the media id for subscribe items, and an empty string for a null item, a
     * missing bean or any other item type.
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
    public void bindData(XYBaseViewHolder helper, NewsItemBean newsItemBean, int position) {
        // The player and the channel list are this card's own; taps on the strip drive them.
        XYVideoPlayer videoPlayer = helper.itemView.findViewById(R.id.video_view);
        videoPlayer.setThumbPlay(true);
        //播放tag
        videoPlayer.setPlayTag(getVideoTag(newsItemBean));
        videoPlayer.setPlayPosition(position);
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
        videoPlayer.setAutoFullWithSize(true);
        //允许暂停时封面
        videoPlayer.setShowPauseCover(true);
        //音频焦点冲突时是否释放
        videoPlayer.setReleaseWhenLossAudio(true);
        //全屏动画
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setIsTouchWiget(false);
        //大小屏切换
        videoPlayer.getFullscreenButton().setOnClickListener(v -> videoPlayer.startWindowFullscreen(helper.getContext(), false, true));
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion a fullscreen player first returns to the card, then all videos are
                // released.
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.onBackFullscreen();
                }
                VideoManager.releaseAllVideos();
            }
        });
        // The style card is read without a null check, so a multi-channel item must carry one.
        StyleCardBean styleCardBean = newsItemBean.getStyleCardBean();
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.rv_channel);
        LinearLayoutManager manager = new LinearLayoutManager(helper.getContext(), RecyclerView.HORIZONTAL, false);
        // Children go back to the pool when the strip detaches from the window.
        manager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(manager);
        List<MultiTvChannelBean> multiTvChannelBeanList = styleCardBean.getBroatcastBeanList();
        // The callback closes over this bind's player and list, so taps switch the player shown in
        // this card.
        ChannelAdapter channelAdapter = new ChannelAdapter(R.layout.item_tv_channel, position1 -> {
            bindVideoPlayer(videoPlayer, multiTvChannelBeanList, position1);
        });
        // A position remembered from a card with more channels starts this card at its first.
        if (multiTvChannelBeanList == null || selectedPosition >= multiTvChannelBeanList.size()) {
            selectedPosition = 0;
        }
        channelAdapter.setSelectedIndex(selectedPosition);
        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setList(multiTvChannelBeanList);
        // Loads the chosen channel right away so the card shows its cover before any tap.
        bindVideoPlayer(videoPlayer, multiTvChannelBeanList, selectedPosition);
    }

    /**
     * Loads the cover and lazily sets up the video of the first news item in the channel at
     * position; it returns quietly when the list, the channel, its item list, the first item or
     * its article is null.
     */
    private void bindVideoPlayer(XYVideoPlayer videoPlayer, List<MultiTvChannelBean> multiTvChannelBeanList, int position) {
        if (multiTvChannelBeanList == null) {
            return;
        }
        MultiTvChannelBean channel = multiTvChannelBeanList.get(position);
        if (channel == null) {
            return;
        }
        if (channel.getNewsItemBeanList() == null) return;
        NewsItemBean firstItem = channel.getNewsItemBeanList().get(0);
        if (firstItem == null) {
            return;
        }
        if (firstItem.getArticleBean() == null) return;

        NewsArticleBean newsArticleBean = firstItem.getArticleBean();
        // Recorded only after every check passed, so a channel that could not load never becomes
        // the remembered one.
        selectedPosition = position;


        videoPlayer.loadCoverImage(newsArticleBean.getMCoverImg_s(), R.drawable.vc_default_image_16_9, true);
        // The lazy setup stores the article's video path; nothing plays until playback is started.
        videoPlayer.setUpLazy(newsArticleBean.getMoVideoPath(), true, null, null, null);
    }
}
