/*
 * Channel model made Parcelable through GsonParcelable: id, names, logo, source and content types,
 * and a URL. Every field but url has a setter. url has only a getter here, so in this class it is
 * filled by deserialization, such as the Gson round trip.
 */
package com.dravator.basic.dao.model.response;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 频道
 */
public class ChannelBean extends GsonParcelable {

    /**
     * Uses the Gson-backed creator, so every field, url included, survives a parcel round trip.
     */
    public static final Creator<ChannelBean> CREATOR = creator(ChannelBean.class);

    private String id;
    private String name;
    private String alias;
    private String logo;
    private String sourceType;
    private int contentType;
    /**
     * 链接频道的网页地址；为空时是新闻频道
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }
}
