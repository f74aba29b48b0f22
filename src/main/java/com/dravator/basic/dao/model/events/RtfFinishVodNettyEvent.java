package com.dravator.basic.dao.model.events;

/**
 * 聊天室连接结束，需要重连
 */
public class RtfFinishVodNettyEvent {
}
