/*
 * Mutable share details for a page: picture, title, summary, URL, icon, introduction and an
 * integer type.
 */
package net.dravator.miniprogram.beans;

/**
 * 页面分享信息
 */
public class MPShareInfo {

    /**
     * Getters and setters pass values through unchanged, with no checks or defaults beyond null.
     */
    private String sharePic;
    private String shareTitle;
    private String shareSummary;
    private String shareUrl;
    private String miniIcon;
    private String miniIntroduction;
    /**
     * type has no setter in this class and starts at 0.
     */
    private int type;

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

    public String getMiniIcon() {
        return miniIcon;
    }

    public void setMiniIcon(String miniIcon) {
        this.miniIcon = miniIcon;
    }

    public String getMiniIntroduction() {
        return miniIntroduction;
    }

    public void setMiniIntroduction(String miniIntroduction) {
        this.miniIntroduction = miniIntroduction;
    }

    public int getType() {
        return type;
    }
}
