/*
 * One service entry with name, icon, target url and an int type, all mutable. Value equality
 * covers all four fields, so two entries loaded separately with identical data count as the same
 * entry in sets, maps or list lookups.
 */
package com.dravator.basic.dao.model.response.user;

import java.util.Objects;

/**
 * 服务入口
 */
public class ServiceBean {

    private String servicename;
    /**
     * 图标地址，或 drawable 名称
     */
    private String icon;
    private String url;
    private int type;

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut; the field checks below give the same answer for the same object.
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check, so a subclass instance with equal fields also
        // compares equal; null fails here.
        if (!(o instanceof ServiceBean)) {
            return false;
        }
        ServiceBean that = (ServiceBean) o;
        // Null-safe comparisons: two beans with null icon, equal name and url, and type 3 on both
        // sides are equal.
        return type == that.type && Objects.equals(servicename, that.servicename)
                && Objects.equals(icon, that.icon) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans hash alike; changing a
        // field through a setter while the bean sits in a HashSet leaves it under its old hash.
        return Objects.hash(servicename, icon, url, type);
    }
}
