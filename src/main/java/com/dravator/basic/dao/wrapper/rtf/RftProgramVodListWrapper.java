/*
 * Declares the contract between an on-demand programme page and its presenter, covering detail,
 * episode list, snippet list and comments. Each Presenter request has its own View callback.
 * Episode and snippet lists both arrive as VodProgramListResult, so only the callback called tells
 * them apart. Listing and adding comments share VodCommentParams, and adding a comment answers
 * with a plain BaseResponse.
 */
package com.dravator.basic.dao.wrapper.rtf;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.params.rft.VodCommentParams;
import com.dravator.basic.dao.model.params.rft.VodIdParams;
import com.dravator.basic.dao.model.params.rft.VodProgramListParams;
import com.dravator.basic.dao.model.params.rft.VodSnippetListParams;
import com.dravator.basic.dao.model.response.rtf.RftProgramCommentResult;
import com.dravator.basic.dao.model.response.rtf.VodProgramBean;
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult;

/**
 * 点播：节目详情、分集、片段、评论
 */
public interface RftProgramVodListWrapper {

    interface View {
        void handleVodProgramList(VodProgramListResult result);

        void handleVodProgramSnippetList(VodProgramListResult result);

        /**
         * @param bean 详情；没有 id 或取不到时为 null
         */
        void handleVodSnippetData(VodProgramBean bean);

        void handleAddProgramComment(BaseResponse response);

        void handleVodProgramCommentList(RftProgramCommentResult result);

        void handleError(boolean isHandlerError, String logic, int code, String message);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /**
         * Answered through handleVodSnippetData, which may receive null.
         */
        void requestVodAndSnippetDetail(VodIdParams params);

        void requestVodProgramList(VodProgramListParams params);

        void requestVodProgramSnippetList(VodSnippetListParams params);

        void requestVodProgramCommentList(VodCommentParams params);

        void requestAddProgramComment(VodCommentParams params);
    }
}
