/*
 * Immutable event holding a channel id, a program id and a chat type, all fixed when the event is
 * created.
 */
package com.dravator.basic.dao.model.events;

/**
 * 聊天室重新连接
 */
public class RftChatRefreshEvent {

    private final String channelId;
    private final String programId;
    private final int rftType;

    public RftChatRefreshEvent(String channelId, String programId, int rftType) {
        this.channelId = channelId;
        this.programId = programId;
        this.rftType = rftType;
    }
}
