/*
 * Article body of a news item, attached to NewsItemBean through articleBean. The id is read-only.
 * The title, small cover image and video path have setters, so a caller can change them after the
 * bean is filled.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 文章
 */
public class NewsArticleBean {

    private String id;
    private String title;
    /**
     * The accessors keep this field's name as getMCoverImg_s and setMCoverImg_s.
     */
    private String mCoverImg_s;
    /**
     * 视频地址
     */
    private String moVideoPath;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMCoverImg_s() {
        return mCoverImg_s;
    }

    public void setMCoverImg_s(String mCoverImg_s) {
        this.mCoverImg_s = mCoverImg_s;
    }

    public String getMoVideoPath() {
        return moVideoPath;
    }

    public void setMoVideoPath(String moVideoPath) {
        this.moVideoPath = moVideoPath;
    }
}
