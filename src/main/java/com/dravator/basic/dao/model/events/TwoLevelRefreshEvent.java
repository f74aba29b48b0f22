/*
 * Immutable event carrying an int status; statusFinishRefresh, with value 1, is the only status
 * code shown here.
 */
package com.dravator.basic.dao.model.events;

/**
 * 二楼刷新的状态
 */
public class TwoLevelRefreshEvent {

    /**
     * 刷新完成
     */
    public static int statusFinishRefresh = 1;

    private final int status;

    public TwoLevelRefreshEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
