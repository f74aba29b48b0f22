/*
 * Prepares a GSY player for one entry of a news list, using that entry's article media path as the
 * URL and its title as the title, without starting playback. setLive and setMediaInfo only store
 * their values.
 */
package com.dravator.basic.core.widget.media;

import android.app.Activity;

import com.dravator.basic.dao.model.response.news.NewsArticleBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * 悬浮的音频播放条：播放列表中一条文章的音视频地址
 */
public class ListAudioPlayer extends StandardGSYVideoPlayer {

    private boolean live;
    private MediaType mediaType;
    private String mediaId;

    public ListAudioPlayer(Activity activity) {
        super(activity);
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * @param index 要播放的条目
     */
    public void setUp(List<NewsItemBean> list, boolean cacheWithPlay, int index) {
        // The index must be within the list and the item must carry an article bean; list.get
        // throws for an index out of range.
        NewsArticleBean article = list.get(index).getArticleBean();
        // setUpLazy defers preparing the source, with no cache path and no request headers.
        setUpLazy(article.getMoVideoPath(), cacheWithPlay, null, null, article.getTitle());
    }

    /**
     * @param mediaId 媒体所属内容（频道）的 id
     */
    public void setMediaInfo(MediaType mediaType, String mediaId) {
        this.mediaType = mediaType;
        this.mediaId = mediaId;
    }
}
