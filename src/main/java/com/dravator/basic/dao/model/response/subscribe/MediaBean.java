/*
 * One subscription media item, carrying its id, praise count and cover image address, all
 * read-only.
 */
package com.dravator.basic.dao.model.response.subscribe;

/**
 * 订阅号（媒体）内容
 */
public class MediaBean {

    private String id;
    private int praiseCount;
    /**
     * The underscore in the name is kept as it stands, and the getter follows it.
     */
    private String coverImg_s;

    public String getId() {
        return id;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getCoverImg_s() {
        return coverImg_s;
    }
}
