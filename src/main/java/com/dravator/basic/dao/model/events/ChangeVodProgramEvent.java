/*
 * Event naming the VOD program to play, with its id, whether it is the initially requested one,
 * and the list object that sent it. Every field is fixed at construction except the same-program
 * flag, which is changed afterwards through its setter.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.rtf.VodProgramBean;

/**
 * 切换要播放的点播节目；bean 为 null 时没有可播的节目
 */
public class ChangeVodProgramEvent {

    private final VodProgramBean bean;
    private final String programId;
    /** 选中的是打开页面时指定的节目 */
    private final boolean current;
    /** 在“更多”里选了正在播的节目 */
    private boolean moreListClickSameProgram;
    /** 发出事件的列表 */
    private final Object source;

    public ChangeVodProgramEvent(VodProgramBean bean, String programId, Object source) {
        // Defaults current to false, for picks that are not the program the page opened with.
        this(bean, programId, false, source);
    }

    public ChangeVodProgramEvent(VodProgramBean bean, String programId, boolean current, Object source) {
        this.bean = bean;
        this.programId = programId;
        this.current = current;
        // moreListClickSameProgram stays false until its setter is called.
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public VodProgramBean getBean() {
        return bean;
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isMoreListClickSameProgram() {
        return moreListClickSameProgram;
    }

    public void setMoreListClickSameProgram(boolean moreListClickSameProgram) {
        this.moreListClickSameProgram = moreListClickSameProgram;
    }
}
