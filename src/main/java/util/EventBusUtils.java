/*
 * Posts an event object to the default EventBus for its registered subscribers.
 */
package util;

import org.greenrobot.eventbus.EventBus;

/**
 * 发 EventBus 事件
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
