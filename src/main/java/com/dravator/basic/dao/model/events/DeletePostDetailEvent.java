/*
 * Immutable event whose only payload is the id of the deleted post, fixed at construction.
 */
package com.dravator.basic.dao.model.events;

/**
 * 帖子已删除
 */
public class DeletePostDetailEvent {

    private final String postId;

    public DeletePostDetailEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
