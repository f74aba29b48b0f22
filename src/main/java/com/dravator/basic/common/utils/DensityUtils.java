/*
 * Converts dp to pixels using the system display metrics. Through one shared instance it also
 * keeps in-memory page visit records, keyed by address or title, and a set of channels whose chat
 * group is open. Every instance method locks the instance, so counts and durations update
 * consistently across threads.
 */
package com.dravator.basic.common.utils;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import statistics.PageRecord;

/**
 * dp 换算；实例记录页面的访问（按地址或标题）和已开启的聊天室
 */
public class DensityUtils {

    private static final DensityUtils INSTANCE = new DensityUtils();

    /**
     * 地址或标题 -> 访问记录
     */
    private final Map<String, PageRecord> records = new HashMap<>();
    private final Set<String> openGroups = new HashSet<>();

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static DensityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 回调该地址的记录，没有时为 null
     */
    public synchronized void queryPageRecord(String url, RecordCallback callback) {
        callback.onRecord(records.get(url));
    }

    /**
     * 页面可见时开始计时，不可见时累计停留时长
     */
    public synchronized void recordPage(PageRecord record, boolean visible) {
        long now = System.currentTimeMillis();
        // A record counts one visit only when it turns visible from idle, so repeated visible
        // calls while timing change nothing. Example: visible at 1000 ms and hidden at 4000 ms
        // adds 3000 ms.
        if (visible && record.visibleSince == 0) {
            record.visits++;
            record.visibleSince = now;
        } else if (!visible && record.visibleSince != 0) {
            record.duration += now - record.visibleSince;
            record.visibleSince = 0;
        }
        records.put(record.key, record);
    }

    public synchronized void recordPageByTitle(String title, boolean visible) {
        PageRecord record = records.get(title);
        recordPage(record != null ? record : new PageRecord(title), visible);
    }

    /**
     * 开启或关闭频道的聊天室
     */
    public synchronized void toggleGroup(String channelName, boolean on) {
        if (on) {
            openGroups.add(channelName);
        } else {
            openGroups.remove(channelName);
        }
    }

    public interface RecordCallback {
        void onRecord(PageRecord record);
    }
}
