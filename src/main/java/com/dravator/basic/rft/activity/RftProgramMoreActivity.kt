/*
 * Shows a list seeded from VodProgramDataHolder and loads further pages from VodApi on pull-up;
 * pull-to-refresh is turned off. pageNum counts the pages already in the list, and loadMore
 * requests the next page and advances the count only on success. Choosing an item copies the
 * adapter data back to the holder before returning, so the caller can read the extended list.
 */
package com.dravator.basic.rft.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.RftVodSnippetAdapter
import api.VodApi
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.core.base.BaseActivity
import com.dravator.basic.dao.model.params.rft.VodProgramListParams
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult
import com.dravator.basic.dao.utils.LifecycleUtils
import com.dravator.basic.rft.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import helper.VodProgramDataHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 全部节目：接着节目行已加载的页往后加载（extra channelId 为节目 id，page_num 为已加载的页数）；
 * 点一个节目把列表放回 VodProgramDataHolder，带 position 和加载到的页 page_num 返回
 */
class RftProgramMoreActivity : BaseActivity() {

    private val vodAdapter = RftVodSnippetAdapter()
    private lateinit var refreshLayout: SmartRefreshLayout
    private var programId: String? = null
    /**
     * Number of pages already in the list; loadMore requests pageNum + 1.
     */
    private var pageNum = 0

    override fun getLayoutId() = R.layout.activity_rft_program_more

    override fun initData(savedInstanceState: Bundle?) {
        programId = intent.getStringExtra("channelId")
        // Defaults to 1 when the caller passes no page count.
        pageNum = intent.getIntExtra("page_num", 1)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener { loadMore() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = vodAdapter
        vodAdapter.setList(VodProgramDataHolder.list)
        vodAdapter.setOnItemClickListener { _, _, position ->
            VodProgramDataHolder.list = ArrayList(vodAdapter.data)
            setResult(Activity.RESULT_OK, Intent().putExtra("position", position).putExtra("page_num", pageNum))
            finish()
        }
        // With nothing seeded, the count is reset to 0 so the first request asks for page 1,
        // whatever page_num said.
        if (vodAdapter.data.isEmpty()) {
            pageNum = 0
            loadMore()
        }
    }

    private fun loadMore() {
        val params = VodProgramListParams()
        params.programId = programId
        params.pageNum = pageNum + 1
        params.pageSize = PAGE_SIZE
        RetrofitManager.getInstance().create(VodApi::class.java)
            .getVodProgramList(params.mapNotNull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(LifecycleUtils.bindLifecycle<VodProgramListResult>(this))
            .subscribe({ result ->
                refreshLayout.finishLoadMore()
                if (result.isSuccess) {
                    // Advanced only on success. Example: seeded with 2 pages, the request asks for
                    // page 3 and pageNum becomes 3; a failed request leaves it at 2, so the next
                    // pull asks for page 3 again.
                    pageNum++
                    val list = result.list.orEmpty().filter { !vodAdapter.data.contains(it) }
                    vodAdapter.addData(list)
                    // The no-more check uses the raw page size before filtering, so a full page of
                    // 10 keeps loading open even if every item was a duplicate.
                    refreshLayout.setNoMoreData(result.list.orEmpty().size < PAGE_SIZE)
                }
            }, { refreshLayout.finishLoadMore(false) })
    }

    companion object {
        /** 与节目行（VodProgramListHorFragment）每页的条数相同，页码才接得上 */
        private const val PAGE_SIZE = 10
    }
}
