/*
 * Community section that nests: each node can hold child sections of the same type in its list, so
 * the sections form a tree. It extends GsonParcelable and publishes a static CREATOR built by
 * creator(CommunityChannelBean.class); it is also Serializable.
 */
package com.dravator.basic.dao.model.response.community;

import com.dravator.basic.dao.model.GsonParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 社区板块；根节点（root）的 list 为全部板块
 */
public class CommunityChannelBean extends GsonParcelable implements Serializable {

    public static final Creator<CommunityChannelBean> CREATOR = creator(CommunityChannelBean.class);

    private String id;
    private String code;
    private String name;
    /** 话题样式：0 水平滚动，1 垂直列表 */
    private int pageStyle;
    /** 1 可用 */
    private int isEnable;
    /**
     * Children use this same type, so code that walks the tree can recurse through getList() at
     * any depth.
     */
    private List<CommunityChannelBean> list;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public List<CommunityChannelBean> getList() {
        return list;
    }
}
