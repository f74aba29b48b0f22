/*
 * Carries the timestamp and params that XYCloudCountManager attaches to reported events.
 */
package com.dravator.client.count;

/**
 * 接收用户唯一标识（登录换取的时间戳与参数）
 */
public interface UniqueIdCallback {
    void onCall(String timeStamp, String params);
}
