/*
 * Live channel list parameters: the common map plus a type.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道列表参数
 */
public class LiveListParams extends BaseParam {

    /** 1 电视，2 广播 */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // Always sent. An unset type goes as "0", which is neither 1 nor 2.
        map.put("type", String.valueOf(type));
        return map;
    }
}
