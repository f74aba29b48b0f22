/*
 * Presenter for a channel live page: live info, the program list and activities. Each call goes
 * through RtfPresenter.request with the method's name as its tag, and every failure reaches the
 * view's handleError.
 */
package com.dravator.basic.dao.presenter.rtf;

import android.content.Context;

import com.dravator.basic.dao.model.params.rft.RTFLiveInfoParams;
import com.dravator.basic.dao.model.params.rft.RftActivityParams;
import com.dravator.basic.dao.wrapper.rtf.ProgramVodDetailWrapper;

/**
 * 频道直播页的请求：频道详情、节目单、活动
 */
public class ProgramVodDetailPresenter extends RtfPresenter implements ProgramVodDetailWrapper.Presenter {

    private final ProgramVodDetailWrapper.View view;

    /**
     * @param view 页面（Activity 或 Fragment），请求随它销毁取消
     */
    public ProgramVodDetailPresenter(Context context, ProgramVodDetailWrapper.View view) {
        // RtfPresenter casts the view to IBaseView, so the view must implement it.
        super(view);
        this.view = view;
        // The view is given this presenter during construction, so it can issue requests as soon
        // as the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void requestRTFLiveInfo(RTFLiveInfoParams params) {
        // The tag string is only what onError receives to name the failing request.
        request(api.getLiveInfo(params.getMapNotNull()), view::handleRTFLiveInfo, "requestRTFLiveInfo");
    }

    @Override
    public void requestProgramList(RTFLiveInfoParams params) {
        request(api.getEpgList(params.getMapNotNull()), view::handleVodProgramList, "requestProgramList");
    }

    @Override
    public void requestActivityResult(RftActivityParams params) {
        request(api.getActivityList(params.getMapNotNull()), view::handleActivityResult, "requestActivityResult");
    }

    @Override
    protected void onError(String tag, int code, String message) {
        // Each failure is reported with true, plus the tag, the server or -1 code, and the
        // message.
        view.handleError(true, tag, code, message);
    }
}
