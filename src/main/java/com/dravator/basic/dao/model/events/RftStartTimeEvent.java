/*
 * Event holding one boolean flag, set by the constructor and changeable through its setter.
 */
package com.dravator.basic.dao.model.events;

/**
 * 通知聊天室开始计时（连接）
 */
public class RftStartTimeEvent {

    private boolean startTime;

    public RftStartTimeEvent(boolean startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(boolean startTime) {
        this.startTime = startTime;
    }
}
