/*
 * Holds values for page statistics. Parceling goes through GsonParcelable, with CREATOR built by
 * its creator helper for this class.
 */
package com.dravator.module_uar.bean.param;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 页面统计信息
 */
public class PageInfoBean extends GsonParcelable {

    public static final Creator<PageInfoBean> CREATOR = creator(PageInfoBean.class);

    private String pageId;
    private String pageName;
    private String contentId;
    private String title;
    private String url;
    private String createTime;
    /**
     * Stays 0 until setPageType is called.
     */
    private int pageType;

    /**
     * 没有设置页面 id 时为内容 id
     */
    public String getPageId() {
        // Example: pageId null and contentId "42" gives "42"; once pageId is set, contentId no
        // longer matters here.
        return pageId != null ? pageId : contentId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
