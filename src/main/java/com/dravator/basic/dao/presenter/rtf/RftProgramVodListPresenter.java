/*
 * Presenter for on-demand programs: detail, episode list, snippets, comments and adding a comment.
 * Each request goes through RtfPresenter.request with a tag, and onError routes by tag. A detail
 * failure turns into a null detail instead of an error, so the page can still load its lists.
 */
package com.dravator.basic.dao.presenter.rtf;

import android.content.Context;
import android.text.TextUtils;

import com.dravator.basic.dao.logic.rtf.RequestVodProgramListLogic;
import com.dravator.basic.dao.logic.rtf.RequestVodProgramSnippetListLogic;
import com.dravator.basic.dao.model.params.rft.VodCommentParams;
import com.dravator.basic.dao.model.params.rft.VodIdParams;
import com.dravator.basic.dao.model.params.rft.VodProgramListParams;
import com.dravator.basic.dao.model.params.rft.VodSnippetListParams;
import com.dravator.basic.dao.wrapper.rtf.RftProgramVodListWrapper;

/**
 * 点播的请求：节目详情、分集、片段、评论
 */
public class RftProgramVodListPresenter extends RtfPresenter implements RftProgramVodListWrapper.Presenter {

    /**
     * Tag that onError checks to pick the null-detail path instead of handleError.
     */
    private static final String DETAIL = "requestVodAndSnippetDetail";

    private final RftProgramVodListWrapper.View view;

    /**
     * @param view 页面（Activity 或 Fragment），请求随它销毁取消
     */
    public RftProgramVodListPresenter(Context context, RftProgramVodListWrapper.View view) {
        super(view);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 没有 id 或取不到详情时回调 null，页面照常取列表
     */
    @Override
    public void requestVodAndSnippetDetail(VodIdParams params) {
        // An empty or null id skips the network and reports null straight away.
        if (TextUtils.isEmpty(params.getId())) {
            view.handleVodSnippetData(null);
            return;
        }
        // Passes only result.getObj on; a non-success response or a thrown error comes back
        // through onError with the DETAIL tag.
        request(api.getVodDetail(params.getMapNotNull()), result -> view.handleVodSnippetData(result.getObj()), DETAIL);
    }

    @Override
    public void requestVodProgramList(VodProgramListParams params) {
        // This tag is a logic class's full name rather than a method name.
        request(api.getVodProgramList(params.getMapNotNull()), view::handleVodProgramList,
                RequestVodProgramListLogic.class.getName());
    }

    @Override
    public void requestVodProgramSnippetList(VodSnippetListParams params) {
        request(api.getVodSnippetList(params.getMapNotNull()), view::handleVodProgramSnippetList,
                RequestVodProgramSnippetListLogic.class.getName());
    }

    @Override
    public void requestVodProgramCommentList(VodCommentParams params) {
        request(api.getVodCommentList(params.getMapNotNull()), view::handleVodProgramCommentList, "requestVodProgramCommentList");
    }

    @Override
    public void requestAddProgramComment(VodCommentParams params) {
        request(api.addVodComment(params.getMapNotNull()), view::handleAddProgramComment, "requestAddProgramComment");
    }

    @Override
    protected void onError(String tag, int code, String message) {
        // For example, a detail response that is not successful calls onError with DETAIL, so the
        // view receives handleVodSnippetData(null) and no error; every other tag goes to
        // handleError with true.
        if (DETAIL.equals(tag)) {
            view.handleVodSnippetData(null);
        } else {
            view.handleError(true, tag, code, message);
        }
    }
}
