/*
 * Site configuration result. This class maps only the bottom-navigation list of FootListBean
 * entries, and unlike most results here it does not extend the base response type.
 */
package com.dravator.basic.dao.model.response.main;

import com.dravator.basic.dao.model.response.config.FootListBean;

import java.util.List;

/**
 * 站点配置：底部导航及各项开关（开关由 AppFeatureConfig 读取）
 */
public class RequestSiteInfoResult {

    private List<FootListBean> footList;

    public List<FootListBean> getFootList() {
        return footList;
    }
}
