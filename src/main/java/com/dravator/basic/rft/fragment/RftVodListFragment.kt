/*
 * Shows a channel's on-demand programs page by page, using the base fragment's pageNum, pageSize
 * and isRefresh. requestData sends the channel, type and page to VodApi, and both outcomes reach
 * handleList or handleError on the main thread, each of which closes the refresh state. A click
 * opens the detail page that BrandChecks picks for the stored type, passing the program and item
 * ids.
 */
package com.dravator.basic.rft.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import adapters.RftVodSnippetAdapter
import api.VodApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.core.base.BaseFragment
import com.dravator.basic.dao.model.params.rft.RftVodListParams
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult
import com.dravator.basic.dao.utils.BrandChecks
import com.dravator.basic.dao.utils.LifecycleUtils
import com.dravator.basic.rft.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ok.AdvertRouter

/**
 * 精彩节目：频道的点播节目，分页；点开进点播详情
 */
class RftVodListFragment : BaseFragment<ViewBinding>() {

    private var channelId: String? = null
    /**
     * Defaults to 1 when the arguments omit it; it is sent with each request and also chooses the
     * detail page path.
     */
    private var rftType = 1
    private val vodAdapter = RftVodSnippetAdapter()

    override fun getContentView() = R.layout.fragment_rft_list

    override fun getRecyclerAdapter() = vodAdapter

    override fun initBundle(bundle: Bundle) {
        channelId = bundle.getString(KEY_CHANNEL_ID)
        rftType = bundle.getInt(KEY_RTF_TYPE, 1)
    }

    override fun initData(savedInstanceState: Bundle?) {
        emptyLoad.showLoading()
        requestData()
    }

    override fun requestData() {
        val params = RftVodListParams()
        params.setChannelId(channelId)
        params.setType(rftType)
        params.setPageNum(pageNum)
        params.setPageSize(pageSize)
        RetrofitManager.getInstance().create(VodApi::class.java)
            .getChannelVodList(params.mapNotNull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(LifecycleUtils.bindView<VodProgramListResult>(this))
            .subscribe({ handleList(it) }, { handleError(it.message) })
    }

    private fun handleList(result: VodProgramListResult) {
        finishRefreshLayout()
        // A response marked unsuccessful takes the same path as a network error, using the server
        // message.
        if (!result.isSuccess) {
            handleError(result.message)
            return
        }
        val list = result.list.orEmpty()
        // A refresh replaces the list; a later page is appended.
        if (isRefresh) {
            vodAdapter.setList(list)
        } else {
            vodAdapter.addData(list)
        }
        // A page shorter than pageSize ends loading. For example, with a page size of 10, a page
        // of 7 items means there is no more data.
        noMoreData(list.size < pageSize)
        // Checked after merging, so an empty later page keeps the content already shown.
        if (vodAdapter.data.isEmpty()) emptyLoad.showEmpty() else emptyLoad.showContent()
    }

    /**
     * 第一页失败显示错误，之后的页失败退回上一页
     */
    private fun handleError(message: String?) {
        finishRefreshLayout()
        if (isRefresh) {
            emptyLoad.showError(message)
        } else {
            pageNum--
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = vodAdapter.getItem(position)
        val bundle = Bundle()
        // programId and PID carry the program id and the clicked item's own id.
        bundle.putString("programId", bean.programId)
        bundle.putString("PID", bean.id)
        bundle.putString("share_url", bean.shareUrl)
        // The detail page always receives type 0, not this list's rftType.
        bundle.putInt("type", 0)
        AdvertRouter.openPage(BrandChecks.resolveVodDetailPath(rftType), bundle)
    }

    companion object {
        private const val KEY_CHANNEL_ID = "channelId"
        private const val KEY_RTF_TYPE = "RTFType"

        @JvmStatic
        fun newInstance(channelId: String?, rftType: Int): Fragment = RftVodListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CHANNEL_ID, channelId)
                putInt(KEY_RTF_TYPE, rftType)
            }
        }
    }
}
