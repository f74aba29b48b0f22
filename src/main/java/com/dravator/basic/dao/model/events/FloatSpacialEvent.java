/*
 * Immutable event holding a list of float ad beans. The list reference is kept as given, so later
 * changes to the list show through.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.news.PopDataBean;

import java.util.List;

/**
 * 首页自定义的悬浮广告（由首页外壳显示）
 */
public class FloatSpacialEvent {

    private final List<PopDataBean> popDataBeans;

    public FloatSpacialEvent(List<PopDataBean> popDataBeans) {
        this.popDataBeans = popDataBeans;
    }

    public List<PopDataBean> getPopDataBeans() {
        return popDataBeans;
    }
}
