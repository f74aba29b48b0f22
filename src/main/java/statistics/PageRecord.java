/*
 * Holds the counters for one page: a fixed key, the visit count, the start of the current visible
 * period and the total visible milliseconds.
 */
package statistics;

/**
 * 一个页面（地址或标题）的访问记录
 */
public class PageRecord {

    public final String key;
    public int visits;
    /**
     * 本次可见的起始时刻，0 为不可见
     */
    public long visibleSince;
    /**
     * 累计可见时长（毫秒）
     */
    public long duration;

    public PageRecord(String key) {
        this.key = key;
    }
}
