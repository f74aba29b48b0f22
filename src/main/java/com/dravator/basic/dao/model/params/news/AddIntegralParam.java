/*
 * Points-award request parameters, added to the common map by overriding getMap.
 */
package com.dravator.basic.dao.model.params.news;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 加积分参数
 */
public class AddIntegralParam extends BaseParam {

    public String userId;
    public String code;
    public String contentId;
    public String commentUserId;

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = super.getMap();
        // When set, this userId overrides the one BaseParam took from UserManager. When it is
        // null, the base value stays.
        put(map, "userId", userId);
        put(map, "code", code);
        put(map, "contentId", contentId);
        put(map, "commentUserId", commentUserId);
        return map;
    }

    private static void put(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
