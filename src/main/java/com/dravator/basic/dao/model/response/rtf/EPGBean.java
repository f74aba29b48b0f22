/*
 * One programme in a channel schedule, read-only. Playback chooses between two addresses depending
 * on shield and on whether the programme is being replayed. The start time stays as text.
 * RTFLiveBean.isOpenRecord says whether replay of aired programmes is offered at all.
 */
package com.dravator.basic.dao.model.response.rtf;

/**
 * 节目单中的一个节目
 */
public class EPGBean {

    private String id;
    private String title;
    /** 屏蔽直播时播放的地址 */
    private String playUrl;
    /** 回看地址 */
    private String playBackUrl;
    /** 直播被屏蔽，改播 playUrl */
    private boolean shield;
    /** 开始时间 yyyy-MM-dd HH:mm:ss */
    private String createtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public boolean isShield() {
        return shield;
    }

    public String getCreatetime() {
        return createtime;
    }
}
