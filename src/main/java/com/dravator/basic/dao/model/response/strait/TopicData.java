/*
 * One topic as listed in a topic page: its id, title, body text and cover image address, all
 * read-only strings.
 */
package com.dravator.basic.dao.model.response.strait;

/**
 * 话题
 */
public class TopicData {

    private String id;
    private String title;
    private String content;
    private String coverImg;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
