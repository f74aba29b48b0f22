/*
 * Declares the contract between a channel live page and its presenter. The Presenter asks for live
 * info and the programme list with RTFLiveInfoParams, and for activity data with
 * RftActivityParams. The View receives each result through its handle method and failures through
 * handleError. Unlike ChannelInfoWrapper.View, this View does not extend IBaseView.
 */
package com.dravator.basic.dao.wrapper.rtf;

import com.dravator.basic.dao.model.params.rft.RTFLiveInfoParams;
import com.dravator.basic.dao.model.params.rft.RftActivityParams;
import com.dravator.basic.dao.model.response.live.NewsLiveUserSigBean;
import com.dravator.basic.dao.model.response.rtf.ProgramListResult;
import com.dravator.basic.dao.model.response.rtf.RTFLiveInfoResult;
import com.dravator.basic.dao.model.response.rtf.RftBaseActivityResult;

/**
 * 频道直播页：频道详情、节目单、活动
 */
public interface ProgramVodDetailWrapper {

    interface View {
        /**
         * Links the view to the presenter that will call the handle methods below.
         */
        void setPresenter(Presenter presenter);

        void handleRTFLiveInfo(RTFLiveInfoResult result);

        void handleGetUserSig(NewsLiveUserSigBean bean);

        void handleVodProgramList(ProgramListResult result);

        void handleActivityResult(RftBaseActivityResult result);

        /**
         * @param methodName 出错的请求（逻辑类名或请求方法名）
         */
        void handleError(boolean isRefresh, String methodName, int errCode, String errMsg);
    }

    interface Presenter {
        /**
         * Takes the same RTFLiveInfoParams type as the programme list request below.
         */
        void requestRTFLiveInfo(RTFLiveInfoParams params);

        /**
         * 频道的节目单
         */
        void requestProgramList(RTFLiveInfoParams params);

        void requestActivityResult(RftActivityParams params);
    }
}
