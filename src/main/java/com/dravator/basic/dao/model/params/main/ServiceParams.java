/*
 * Service list parameters. getMapNotNull adds nothing and returns the common BaseParam map
 * unchanged.
 */
package com.dravator.basic.dao.model.params.main;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 应用服务列表
 */
public class ServiceParams extends BaseParam {

    public HashMap<String, String> getMapNotNull() {
        return getMap();
    }
}
