/*
 * Immutable event carrying the chosen EPG entry and whether it is the live one, so the receiver
 * can tell the live entry from the others.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.rtf.EPGBean;

/**
 * 节目单里选了一个节目
 */
public class ChangeProgramEvent {

    private final EPGBean epgBean;
    /** 正在直播的节目 */
    private final boolean live;

    public ChangeProgramEvent(EPGBean epgBean, boolean live) {
        this.epgBean = epgBean;
        this.live = live;
    }

    public EPGBean getEpgBean() {
        return epgBean;
    }

    public boolean isLive() {
        return live;
    }
}
