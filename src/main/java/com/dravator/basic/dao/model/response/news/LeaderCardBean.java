/*
 * Read-only leader entry inside a style card. Unlike LeaderBean, its id field is named leaderId.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 样式卡片中的领导
 */
public class LeaderCardBean {

    private String leaderId;
    private String leaderName;
    private String leaderIcon;

    public String getLeaderId() {
        return leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderIcon() {
        return leaderIcon;
    }
}
