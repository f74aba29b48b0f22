/*
 * Host hook that XYCloudCountManager calls, then holds events until the callback answers.
 */
package com.dravator.client.count;

/**
 * 由宿主应用提供：换取用户唯一标识后交给 callback
 */
public interface UniqueIdRequest {
    void onRequest(UniqueIdCallback callback);
}
