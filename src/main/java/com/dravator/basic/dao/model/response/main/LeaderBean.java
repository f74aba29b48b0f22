/*
 * Leader record whose id, name and icon can be read and written through plain accessors. It is the
 * element type of LeaderHomeCardBean's list and of NewsItemBean's leader cards. It extends
 * GsonParcelable and exposes a static CREATOR built by creator(LeaderBean.class), the same pattern
 * the other GsonParcelable beans here follow.
 */
package com.dravator.basic.dao.model.response.main;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 领导
 */
public class LeaderBean extends GsonParcelable {

    public static final Creator<LeaderBean> CREATOR = creator(LeaderBean.class);

    private String id;
    private String leaderName;
    private String leaderIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderIcon() {
        return leaderIcon;
    }

    public void setLeaderIcon(String leaderIcon) {
        this.leaderIcon = leaderIcon;
    }
}
