/*
 * Live radio or TV channel with stream, share and cover addresses, a type, a catch-up switch and
 * an audio-mode flag. Every field has a setter, so a caller can build or patch a channel by hand.
 * RTFLiveInfoResult carries the same channel fields apart from title and createtime. It extends
 * GsonParcelable with its own CREATOR.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 广播电视频道（直播）
 */
public class RTFLiveBean extends GsonParcelable {

    public static final Creator<RTFLiveBean> CREATOR = creator(RTFLiveBean.class);

    private String id;
    private String channelName;
    private String title;
    /** 直播流地址 */
    private String url;
    private String shareUrl;
    private String coverImg;
    /** 1 电视，2 广播 */
    private int type;
    /** 1 开启回看 */
    private int recordSwitch;
    /** 0 音频模式（只显示封面） */
    private int isBroadcastImg;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    /**
     * 是否可以回看节目单里已播的节目
     */
    public boolean isOpenRecord() {
        // Only exactly 1 turns catch-up on; 0, 2 or any other value reads as off.
        return recordSwitch == 1;
    }

    public int getIsBroadcastImg() {
        return isBroadcastImg;
    }

    public void setIsBroadcastImg(int isBroadcastImg) {
        this.isBroadcastImg = isBroadcastImg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
