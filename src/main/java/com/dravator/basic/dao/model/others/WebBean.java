/*
 * Parcelable web page description, carried through GsonParcelable. It holds a title-bar type, a
 * title, and a URL that can be rewritten while the first URL is kept.
 */
package com.dravator.basic.dao.model.others;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 网页：标题栏类型、标题与地址
 */
public class WebBean extends GsonParcelable {

    public static final Creator<WebBean> CREATOR = creator(WebBean.class);

    private int type;
    private String title;
    private String url;
    /**
     * 打开时的地址；url 之后可能被改写
     */
    private String originalUrl;

    public WebBean(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
        // Both start equal. setUrl changes only url, so getOriginalUrl still returns the URL the
        // bean was built with.
        this.originalUrl = url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
