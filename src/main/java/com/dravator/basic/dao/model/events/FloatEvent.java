/*
 * Immutable event carrying one float ad bean, which may be null, plus a list of ad beans. Both
 * references are stored as passed, with no copy of the list.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.news.PopDataBean;

import java.util.List;

/**
 * 悬浮广告（粘性事件）；没有 bean 时各页面按频道从 PopAdvertUtils 查找
 */
public class FloatEvent {

    private final PopDataBean bean;
    private final List<PopDataBean> popDataBeans;

    public FloatEvent(PopDataBean bean, List<PopDataBean> popDataBeans) {
        this.bean = bean;
        this.popDataBeans = popDataBeans;
    }

    public PopDataBean getBean() {
        return bean;
    }

    public List<PopDataBean> getPopDataBeans() {
        return popDataBeans;
    }
}
