/*
 * Data for a user's home page: name, avatar, share address, follower and following counts, and
 * whether the activity list is public. Only showList can be changed after loading.
 */
package com.dravator.basic.dao.model.response.strait;

/**
 * 用户主页
 */
public class UserPageData {

    private String userName;
    private String userImg;
    /** 分享地址 */
    private String url;
    /** 粉丝数 */
    private int followCount;
    /** 关注数 */
    private int attentionCount;
    /** 动态列表 1 公开，0 仅自己可见 */
    private int showList;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUrl() {
        return url;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    /**
     * Returns the raw int, 1 or 0 as documented on the field, so callers compare against those
     * numbers rather than treating the result as a boolean.
     */
    public int isShowList() {
        return showList;
    }

    public void setShowList(int showList) {
        this.showList = showList;
    }
}
