/*
 * Style card attached to a news item. One bean holds the fields for every card kind: a news list,
 * leaders, a photo carousel and multi-channel TV channels. The int style identifies the card's
 * layout. It extends GsonParcelable with its own CREATOR, and every field is read-only.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.dao.model.GsonParcelable;

import java.util.List;

/**
 * 样式卡片（快讯、热榜、领导、多频道电视等）
 */
public class StyleCardBean extends GsonParcelable {

    public static final Creator<StyleCardBean> CREATOR = creator(StyleCardBean.class);

    private String title;
    /**
     * An int flag, not a boolean; the getter returns the raw value.
     */
    private int isShowTitle;
    /**
     * 卡片样式
     */
    private int style;
    private String logo;
    private String channelCode;
    /**
     * The entries reuse NewsItemBean, so items inside a card have the same shape as top-level feed
     * items.
     */
    private List<NewsItemBean> contentList;
    /**
     * These are LeaderCardBean, not LeaderBean, and their id field is named leaderId.
     */
    private List<LeaderCardBean> leaderList;
    /**
     * 1：轮播在领导上方，其他在下方
     */
    private int carouselPosition;
    /**
     * 图片宽高比 "w:h"
     */
    private String picRatio;
    /**
     * The slides take their ratio from picRatio, and carouselPosition places them relative to the
     * leaders.
     */
    private List<PhotoCarouselCardBean> carouselList;
    /**
     * Each element pairs a channel title with its own news list.
     */
    private List<MultiTvChannelBean> broatcastBeanList;

    public String getTitle() {
        return title;
    }

    public int getIsShowTitle() {
        return isShowTitle;
    }

    public int getStyle() {
        return style;
    }

    public String getLogo() {
        return logo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public List<NewsItemBean> getContentList() {
        return contentList;
    }

    public List<LeaderCardBean> getLeaderList() {
        return leaderList;
    }

    public int getCarouselPosition() {
        return carouselPosition;
    }

    public String getPicRatio() {
        return picRatio;
    }

    public List<PhotoCarouselCardBean> getCarouselList() {
        return carouselList;
    }

    public List<MultiTvChannelBean> getBroatcastBeanList() {
        return broatcastBeanList;
    }
}
