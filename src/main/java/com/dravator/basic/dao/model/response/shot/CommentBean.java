/*
 * One of the user's own comments on a shot post: when it was made, what it says, and the post's
 * title, all read-only.
 */
package com.dravator.basic.dao.model.response.shot;

/**
 * 我对随手拍的评论
 */
public class CommentBean {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String createtime;
    private String content;
    /**
     * 评论的随手拍的标题
     */
    private String shootTitle;

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getShootTitle() {
        return shootTitle;
    }
}
