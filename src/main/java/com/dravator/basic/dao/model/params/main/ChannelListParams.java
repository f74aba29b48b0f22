/*
 * Channel list parameters: a code sent to the server and a useCache flag kept only on the object.
 * The flag is never put in the map.
 */
package com.dravator.basic.dao.model.params.main;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 按编码取频道列表
 */
public class ChannelListParams extends BaseParam {

    private String code;
    /**
     * 本次运行已取过时用已取的结果
     */
    private boolean useCache;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Starts from getMap, which is not overridden here, and adds code only when it is set.
     */
    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        if (code != null) {
            map.put("code", code);
        }
        return map;
    }
}
