/*
 * On-demand programme or clip with ids, share, cover and play addresses, a duration and a mutable
 * select flag. Equality and hashing use only id, so lists and sets treat two beans with the same
 * id as one entry, whatever their other fields hold. It extends GsonParcelable with its own
 * CREATOR.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.dao.model.GsonParcelable;

import java.util.Objects;

/**
 * 点播节目或片段；同一 id 视为同一条
 */
public class VodProgramBean extends GsonParcelable {

    public static final Creator<VodProgramBean> CREATOR = creator(VodProgramBean.class);

    private String id;
    private String programId;
    private String pid;
    private String shareUrl;
    private String title;
    private String coverImg;
    private String playUrl;
    /** 时长，秒 */
    private int duration;
    private String createtime;
    /**
     * The only mutable field. It is left out of equals and hashCode, so toggling it keeps a bean
     * in the same place in a hash set.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getProgramId() {
        return programId;
    }

    public String getPid() {
        return pid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getCreatetime() {
        return createtime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||. Two beans whose ids are both null are equal, and a subclass
        // instance can equal a base instance.
        return this == o || o instanceof VodProgramBean && Objects.equals(id, ((VodProgramBean) o).id);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which stays consistent with equals.
        return Objects.hashCode(id);
    }
}
