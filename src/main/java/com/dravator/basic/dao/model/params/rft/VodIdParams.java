/*
 * Parameters carrying a single VOD id, fixed in the constructor.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 按 id 取点播节目或片段
 */
public class VodIdParams extends BaseParam {

    private final String id;

    public VodIdParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // A null id is left out, leaving only the common keys.
        if (id != null) {
            map.put("id", id);
        }
        return map;
    }
}
