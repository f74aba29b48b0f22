/*
 * Holds one post from a post list: its author's id, name and avatar, its text, the plate and topic
 * it belongs to, and its creation time kept as a plain string. It extends GsonParcelable and
 * exposes CREATOR so it can be written into a Parcel. Content, plate and topic have setters, while
 * id, author and time are read-only once the object is built.
 */
package com.dravator.basic.dao.model.response.strait;

import com.dravator.basic.dao.model.GsonParcelable;

/**
 * 帖子
 */
public class PostData extends GsonParcelable {

    /**
     * Android reads a public static CREATOR field from each Parcelable class;
     * creator(PostData.class) builds it from the class token, so the argument must stay this
     * class.
     */
    public static final Creator<PostData> CREATOR = creator(PostData.class);

    private String id;
    private String userId;
    private String userName;
    private String userImg;
    private String content;
    private String plateCode;
    private String plateName;
    private String topicId;
    private String topicTitle;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public void setPlateCode(String plateCode) {
        this.plateCode = plateCode;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getCreateTime() {
        return createTime;
    }
}
