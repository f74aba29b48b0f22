package com.dravator.basic.dao.model.events;

/**
 * 频道活动有变化，重新取活动列表
 */
public class RtfUpdateActivityEvent {
}
