/*
 * Plain holder of share content, with public fields and matching accessors. A static factory fills
 * it from a live channel bean.
 */
package com.dravator.basic.dao.model.others;

import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;

/**
 * 分享内容
 */
public class ShareInfo {

    public String sharePic;
    public String shareTitle;
    public String shareSummary;
    public String shareUrl;
    /** 55：小程序 */
    public int type;
    public String miniIcon;
    public String miniIntroduction;

    /**
     * 分享频道：频道名、节目标题、封面和分享地址
     */
    public static ShareInfo getShareInfo(RTFLiveBean liveBean) {
        // Only the title, summary, picture and URL are copied. Type stays 0 and the mini-program
        // fields stay null, so the result is never a type 55 share. liveBean must not be null.
        ShareInfo info = new ShareInfo();
        // The channel name becomes the title, and the program title becomes the summary.
        info.shareTitle = liveBean.getChannelName();
        info.shareSummary = liveBean.getTitle();
        info.sharePic = liveBean.getCoverImg();
        info.shareUrl = liveBean.getShareUrl();
        return info;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
