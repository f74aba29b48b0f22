/*
 * Channel advert response: any number of floating adverts and at most one popup, all held as
 * PopDataBean.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 频道的广告：悬浮广告与弹窗广告
 */
public class ChannelAdvertResult extends BaseResponse {

    private List<PopDataBean> floatList;
    private PopDataBean pop;

    public List<PopDataBean> getFloatList() {
        return floatList;
    }

    public PopDataBean getPop() {
        return pop;
    }
}
