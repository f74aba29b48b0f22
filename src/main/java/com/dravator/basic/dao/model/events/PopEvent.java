/*
 * Immutable event carrying one pop-up ad bean, which may be null. It holds no channel or list
 * data.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.news.PopDataBean;

/**
 * 弹窗广告（粘性事件）；没有 bean 时各页面按频道从 PopAdvertUtils 查找
 */
public class PopEvent {

    private final PopDataBean bean;

    public PopEvent(PopDataBean bean) {
        this.bean = bean;
    }

    public PopDataBean getBean() {
        return bean;
    }
}
