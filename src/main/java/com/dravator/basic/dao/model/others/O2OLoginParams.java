/*
 * Request parameters for the points-mall login exchange: the common BaseParam map extended with
 * three public fields.
 */
package com.dravator.basic.dao.model.others;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 积分商城登录换取参数
 */
public class O2OLoginParams extends BaseParam {

    public String appKey;
    public String application;
    public String ryredirect;

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = super.getMap();
        put(map, "appKey", appKey);
        put(map, "application", application);
        put(map, "ryredirect", ryredirect);
        return map;
    }

    private static void put(HashMap<String, String> map, String key, String value) {
        // Null fields are skipped, so a key is sent only when its value was set. Empty strings are
        // still sent.
        if (value != null) {
            map.put(key, value);
        }
    }
}
