/*
 * Channel info parameters: the common map plus an id.
 */
package com.dravator.basic.dao.model.params.main;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道信息参数
 */
public class ChannelInfoParams extends BaseParam {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = super.getMap();
        // Unlike the null-checked classes, id is put even when it is null, so the map then holds a
        // null value.
        map.put("id", id);
        return map;
    }
}
