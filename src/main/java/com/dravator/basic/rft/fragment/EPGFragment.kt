/*
 * Lists one channel's program schedule using the base fragment's list, empty-state and refresh
 * views, with load-more turned off. initData builds a ProgramVodDetailPresenter and requests the
 * program list by channel id. requestData uses the presenter stored by setPresenter and does
 * nothing while none is set. handleVodProgramList fills the adapter and scrolls to the live entry.
 * Clicking a playable entry marks it as playing and posts a ChangeProgramEvent on EventBus,
 * flagged as live when it is the live entry.
 */
package com.dravator.basic.rft.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import adapters.EPGAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.base.BaseFragment
import com.dravator.basic.dao.model.events.ChangeProgramEvent
import com.dravator.basic.dao.model.params.rft.RTFLiveInfoParams
import com.dravator.basic.dao.model.response.live.NewsLiveUserSigBean
import com.dravator.basic.dao.model.response.rtf.ProgramListResult
import com.dravator.basic.dao.model.response.rtf.RTFLiveInfoResult
import com.dravator.basic.dao.model.response.rtf.RftBaseActivityResult
import com.dravator.basic.dao.presenter.rtf.ProgramVodDetailPresenter
import com.dravator.basic.dao.wrapper.rtf.ProgramVodDetailWrapper
import com.dravator.basic.rft.R
import org.greenrobot.eventbus.EventBus

/**
 * 节目单：频道今天的节目；点直播中的节目回到直播，开启回看时点已播的节目播回看
 */
class EPGFragment : BaseFragment<ViewBinding>(), ProgramVodDetailWrapper.View {

    private var presenter: ProgramVodDetailWrapper.Presenter? = null
    private var channelId: String? = null
    private var openRecord = false
    /**
     * Lazy, so openRecord is read when the adapter is first used, not when the fragment is
     * constructed.
     */
    private val epgAdapter by lazy { EPGAdapter(openRecord) }

    override fun getContentView() = R.layout.fragment_rft_list

    override fun getRecyclerAdapter() = epgAdapter

    override fun initBundle(bundle: Bundle) {
        channelId = bundle.getString(KEY_CHANNEL_ID)
        openRecord = bundle.getBoolean(KEY_OPEN_RECORD)
    }

    override fun initWidget(savedInstanceState: Bundle?) {
        refreshLayout.setEnableLoadMore(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        ProgramVodDetailPresenter(context, this)
        emptyLoad.showLoading()
        requestData()
    }

    override fun requestData() {
        presenter?.requestProgramList(RTFLiveInfoParams().apply { channelId = this@EPGFragment.channelId })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Example: with liveIndex 3, position 5 is ignored, position 1 plays only if openRecord is
        // true, and position 3 always plays. A negative liveIndex makes every position greater, so
        // no click plays.
        val liveIndex = epgAdapter.liveIndex()
        // 未开始的不能播，已播的要开启了回看
        if (position > liveIndex || position < liveIndex && !openRecord) {
            return
        }
        val epg = epgAdapter.getItem(position)
        epgAdapter.playingId = epg.id
        // Every row is rebound so that both the old and the new playing rows refresh.
        epgAdapter.notifyDataSetChanged()
        // The flag is true only for the live entry and false for a past entry.
        EventBus.getDefault().post(ChangeProgramEvent(epg, position == liveIndex))
    }

    override fun handleVodProgramList(result: ProgramListResult) {
        finishRefreshLayout()
        epgAdapter.setList(result.list)
        if (epgAdapter.data.isEmpty()) {
            emptyLoad.showEmpty()
        } else {
            emptyLoad.showContent()
            // maxOf keeps the scroll target at 0 when liveIndex is negative.
            recyclerView.scrollToPosition(maxOf(0, epgAdapter.liveIndex()))
        }
    }

    override fun handleError(isRefresh: Boolean, methodName: String, errCode: Int, errMsg: String?) {
        finishRefreshLayout()
        // A failed request replaces the list area with the error view, showing the message, which
        // may be null.
        emptyLoad.showError(errMsg)
    }

    override fun setPresenter(presenter: ProgramVodDetailWrapper.Presenter) {
        this.presenter = presenter
    }

    override fun handleRTFLiveInfo(result: RTFLiveInfoResult) {
    }

    override fun handleGetUserSig(bean: NewsLiveUserSigBean) {
    }

    override fun handleActivityResult(result: RftBaseActivityResult) {
    }

    companion object {
        private const val KEY_OPEN_RECORD = "isOpenRecord"
        private const val KEY_CHANNEL_ID = "channelId"

        /**
         * @param isBroadcastImg 0 为音频频道（节目单不区分）
         */
        @JvmStatic
        fun newInstance(isOpenRecord: Boolean, channelId: String?, isBroadcastImg: Int): Fragment =
            EPGFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_OPEN_RECORD, isOpenRecord)
                    putString(KEY_CHANNEL_ID, channelId)
                }
            }
    }
}
