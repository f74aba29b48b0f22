/*
 * Floating or popup advert: title, image address and click target, all read-only. It extends
 * GsonParcelable with its own CREATOR. ChannelAdvertResult uses it both for its floating list and
 * for its single popup.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 悬浮/弹窗广告
 */
public class PopDataBean extends GsonParcelable {

    public static final Creator<PopDataBean> CREATOR = creator(PopDataBean.class);

    private String title;
    /**
     * 广告图片
     */
    private String floatUrl;
    /**
     * 点击打开的链接
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getUrl() {
        return url;
    }
}
