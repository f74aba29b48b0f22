/*
 * Shows a paged, refreshable list of on-demand programs in a dialog and reports a tapped program
 * to an OnDemandListener. initWidget wires the empty layout, refresh layout, close button and
 * adapter, then starts the first load. Each load builds its parameters from pageNum and programId,
 * fetches on an io thread and handles the result on the main thread. The refresh flag decides
 * whether rows are replaced or appended and which indicator is stopped. programId must be set
 * before initWidget for the first request to carry it.
 */
package vod

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.dao.model.params.rft.VodProgramListParams
import com.dravator.basic.dao.model.response.rtf.VodProgramBean
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult
import com.dravator.basic.dao.utils.LifecycleUtils
import com.dravator.basic.rft.R
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider

import com.chad.library.adapter.base.BaseQuickAdapter

import observer.BaseObserver

import base.BaseDialog

import api.VodApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import adapters.VodAdapter

import com.scwang.smart.refresh.layout.api.RefreshLayout

class VodProgramDialog : BaseDialog() {

    /**
     * Selection to highlight; it is handed to the adapter in initWidget and updated by
     * setSelectedId.
     */
    private var selectedId: String? = null

    override fun getBackgroundColorRes(): Int {
        return R.color.login_register_bg
    }

    override fun getLayoutId(): Int {
        return R.layout.rtf_dialog_layout_on_demand
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyLayout: EmptyLayout

    private var onDemandListener: OnDemandListener? = null
    /**
     * Sent with every page request; it stays null until setProgramId is called.
     */
    private var programId: String? = null

    /**
     * Page to request next; refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private var pageNum = 1
    /**
     * True when a load replaces the list and ends a pull-to-refresh, false when it appends rows
     * and ends a load-more.
     */
    private var refresh = true
    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        emptyLayout = findViewById(R.id.empty_view)
        emptyLayout.setOnLayoutClickListener { v -> onEmptyClick(v) }
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        refreshLayout.setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnClickListener { v -> onCloseClick(v) }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(ItemDivider.Builder(mContext).sizeResId(R.dimen.dimen6).colorResId(R.color.trans).showFirstDivider().showLastDivider().build())
        getVodAdapter().setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter, view, position)
        }
        // Set before the adapter is attached, so rows bound by the first load already carry the
        // selection.
        getVodAdapter().setSelectedId(selectedId)
        recyclerView.adapter = getVodAdapter()
        // Starts the first load through the empty layout's click listener
        emptyLayout.performClick()
        // Runs before any response arrives, because results are delivered later on the main
        // thread; onNext then swaps it for HIDE_LAYOUT or NODATA, and onError swaps it for
        // NETWORK_ERROR.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING)
    }

    /**
     * Also the retry path: tapping the empty layout after NETWORK_ERROR reloads with the current
     * pageNum and refresh flag.
     */
    private fun onEmptyClick(v: View) {
        loadData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        refresh = true
        loadData()
    }

    /**
     * Steps the page before the request, for example from 1 to 2; onError undoes the step, so the
     * next attempt asks for page 2 again.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum++
        refresh = false
        loadData()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Built on first access, so getVodAdapter works even before initWidget, for example from
     * setSelectedId.
     */
    private val adapter by lazy { createAdapter() }

    fun getVodAdapter(): VodAdapter {
        return adapter
    }

    /**
     * Tells the listener about the tapped bean, then redraws the list with that bean's id as the
     * selection.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes every adapter item is a VodProgramBean; any other item type throws
        // ClassCastException.
        val bean = adapter.getItem(position) as VodProgramBean
        if (onDemandListener != null) {
            onDemandListener!!.onItemSelected(bean)
        }
        highlightMatching(bean.id)
    }

    /**
     * The adapter's current rows, which highlightMatching scans for the selected id.
     */
    private val dataList: List<VodProgramBean>
        get() = getVodAdapter().data

    private fun createAdapter(): VodAdapter {
        return VodAdapter()
    }

    private fun loadData() {
        val params = VodProgramListParams()
        params.pageNum = pageNum
        // The page size is fixed at 50 for every request.
        params.pageSize = 50
        params.programId = programId
        RetrofitManager.getInstance().create<VodApi>(VodApi::class.java)
                .getVodProgramList(params.mapNotNull)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle<VodProgramListResult>(mContext))
                .doFinally {
                    // Runs after completion, error or disposal, so the refresh or load-more
                    // indicator is always stopped.
                    finishLoading()
                }.subscribe(object : BaseObserver<VodProgramListResult>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(result: VodProgramListResult) {
                        // Set on every response, successful or not; NODATA replaces it only when a
                        // success leaves no items.
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                        if (result.isSuccess) {
                            val list = result.list
                            if (refresh) {
                                getVodAdapter().setList(list)
                            } else {
                                // A successful later page must carry a non-null list, as the !!
                                // requires.
                                getVodAdapter().addData(list!!)
                            }
                            // Checked after the merge, so an empty later page on top of existing
                            // rows keeps the list visible.
                            if (getVodAdapter().itemCount == 0) {
                                emptyLayout.setErrorType(EmptyLayout.NODATA)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed first page can be retried by a tap; a failed later page is asked for again
                        if (refresh) emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR) else pageNum--
                    }
                    override fun onComplete() {}
                })
    }

    /**
     * The refresh flag is the only record of which gesture started the load, so it picks which
     * indicator to finish.
     */
    private fun finishLoading() {
        if (refresh) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    fun setOnDemandListener(onDemandListener: OnDemandListener) {
        this.onDemandListener = onDemandListener
    }

    fun setProgramId(programId: String) {
        this.programId = programId
    }

    /**
     * Stores the id and, when it is non-null, pushes it to the adapter and redraws the rows if a
     * loaded bean matches.
     */
    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
        highlightMatching(selectedId)
    }

    /**
     * A null id leaves the adapter's current selection untouched.
     */
    private fun highlightMatching(selectedId: String?) {
        if (selectedId == null) {
            return
        }
        getVodAdapter().setSelectedId(selectedId)
        // With no rows loaded, the adapter's id is still set but nothing is redrawn.
        if (getVodAdapter().itemCount > 0) {
            for (bean in dataList) {
                // Each match triggers a full-range redraw, so two beans sharing the id redraw the
                // rows twice.
                if (TextUtils.equals(selectedId, bean.id)) {
                    // Rebinds every row with the payload so the selection state is redrawn
                    getVodAdapter().notifyItemRangeChanged(0, getVodAdapter().itemCount, VodAdapter.PAYLOAD_SELECTED)
                }
            }
        }
    }

    /**
     * Implemented by the host to receive the bean tapped in the list.
     */
    interface OnDemandListener {
        fun onItemSelected(bean: VodProgramBean?)
    }
}
