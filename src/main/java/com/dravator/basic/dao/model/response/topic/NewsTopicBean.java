/*
 * A news topic that exposes only its cover image address, through a getter that keeps the field's
 * prefixed name.
 */
package com.dravator.basic.dao.model.response.topic;

/**
 * 专题
 */
public class NewsTopicBean {

    private String mCoverImg_s;

    public String getMCoverImg_s() {
        return mCoverImg_s;
    }
}
