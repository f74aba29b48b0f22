package com.dravator.basic.dao.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前ID持有器
 * 
 * <p>用于管理当前操作的 ID，仅在部分站点生效，其他站点返回 "0"。
 * 重置时通过事件总线发送变更事件。
 */
public class CurrentIdHolder {
    /** 当前 ID，默认为 "0" */
    public static String currentId = "0";

    /**
     * ID 变更事件
     */
    public static class IdChangedEvent {
        /** ID 值 */
        public String id;
        
        public IdChangedEvent(String id) {
            this.id = id;
        }
        
        public String getId() {
            return id;
        }
    }

    /**
     * 获取当前 ID
     * 
     * @return 当前 ID，如果站点条件不满足则返回 "0"
     */
    public static String getCurrentId() {
        // Only these two brands see the stored value. Everywhere else "0" is returned, whatever
        // currentId holds.
        if (BrandChecks.isBrandU1Alt() || BrandChecks.isBrandA0()) {
            return currentId;
        } else {
            // 其他站点强制返回 "0"
            return "0";
        }
    }

    /**
     * 重置当前 ID
     * 
     * <p>将 ID 重置为 "0"，并发送事件通知。
     */
    public static void resetCurrentId() {
        // The value is set before the event is posted, so handlers already read "0". Writing
        // currentId directly posts no event.
        currentId = "0";
        // 发送事件通知
        EventBus.getDefault().post(new IdChangedEvent("0"));
    }
}
