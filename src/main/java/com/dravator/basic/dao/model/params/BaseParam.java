/*
 * Base for the request parameter classes. It builds a map with the creation timestamp, the
 * platform and the current user id when there is one.
 */
package com.dravator.basic.dao.model.params;

import java.util.HashMap;

import account.UserManager;

/**
 * 所有接口请求都带的参数
 */
public class BaseParam {

    /**
     * Taken once when the object is built, so repeated getMap calls reuse the same timestamp.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());

    /**
     * 每次返回新的 map，调用方可再放入自己的参数
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("platform", "android");
        String userId = UserManager.getInstance().getUserId();
        if (userId != null) {
            map.put("userId", userId);
        }
        return map;
    }
}
