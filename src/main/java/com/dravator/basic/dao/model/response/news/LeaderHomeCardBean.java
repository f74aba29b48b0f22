/*
 * Home leader-card response: the LeaderBean list to show and the feed position where the card
 * goes, both read-only.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.response.main.LeaderBean;

import java.util.List;

/**
 * 首页领导卡片：领导和卡片在列表中的位置
 */
public class LeaderHomeCardBean extends BaseResponse {

    private int position;
    private List<LeaderBean> list;

    public int getPosition() {
        return position;
    }

    public List<LeaderBean> getList() {
        return list;
    }
}
