/*
 * Shows a dialog listing channels from SideViewModel for the "root" key, reports the one the user
 * taps to a registered listener, and then closes. Loading starts when initWidget clicks the empty
 * layout, whose handler calls loadChannels. handleResult then fills the adapter, or switches the
 * empty layout to its no-data or error state. The preset id only takes effect when a success
 * result is handled. The listener is read at tap time.
 */
package net.dravator.topics.widget.dialog

import adapter.ChannelAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.BaseDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.SideViewModel

class ChoosePlateDialog : BaseDialog() {

    /**
     * Id marked as selected after each successful load; null leaves the selection as the adapter
     * has it.
     */
    private var presetId: String? = null

    interface PlateSelectListener {
        fun onPlateSelected(bean: CommunityChannelBean)
    }

    /**
     * Null means a tap only marks the row and closes the dialog, reporting nothing.
     */
    private var listener: PlateSelectListener? = null

    val sideViewModel by viewModels<SideViewModel>()
    val adapter by lazy { createAdapter() }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyLayout: EmptyLayout

    override fun getBackgroundColorRes(): Int {
        return R.color.login_register_bg
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_dialog_layout_choose_topic
    }

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.choose_bbs)
        emptyLayout = findViewById(R.id.empty_view)
        emptyLayout.setOnLayoutClickListener { onEmptyClick(it) }
        refreshLayout = findViewById(R.id.refresh_layout)
        // With refresh and load-more disabled, a click on the empty layout is the only way to load
        // again.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick(it)
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.addItemDecoration(
            ItemDivider.Builder(mContext)
                .sizeResId(R.dimen.dimen6)
                .colorResId(R.color.trans)
                .showLastDivider().showFirstDivider()
                .build()
        )
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(recyclerView, adapter, view, position)
        }
        recyclerView.adapter = adapter

        // performClick runs onEmptyClick and so starts the first load; the loading state set next
        // stays until handleResult replaces it.
        emptyLayout.performClick()
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING)
    }

    fun setOnPlateSelectListener(listener: PlateSelectListener) {
        this.listener = listener
    }

    fun setPresetId(id: String) {
        presetId = id
    }

    private fun createAdapter(): ChannelAdapter {
        return ChannelAdapter()
    }

    private fun onEmptyClick(view: View) {
        loadChannels()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onItemClick(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItem(position) as CommunityChannelBean
        listener?.onPlateSelected(data)
        this.adapter.setSelectedId(data.id)
        // The listener and the row's selected mark are updated first; dismissal waits 100 ms after
        // that.
        recyclerView.postDelayed({ dismissDelayed() }, 100)
    }

    private fun dismissDelayed() {
        dismiss()
    }

    private fun loadChannels() {
        // Each call observes the LiveData from a new getChannelList call, tied to this dialog's
        // lifecycle.
        sideViewModel.getChannelList("root").observe(this) { handleResult(it) }
    }

    private fun handleResult(result: ResultState<*>) {
        when (result) {
            is ResultState.Success -> {
                // A null payload or null list becomes an empty list here.
                val data = result.data as CommunityChannelBean?
                val items = data?.list ?: arrayListOf()
                // An empty or null result leaves the list unchanged and shows the empty state.
                if (items.isNotEmpty()) {
                    adapter.setList(items)
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NODATA)
                }
                // This runs after both branches, so the preset id is marked even when no channels
                // arrived.
                presetId?.let { adapter.setSelectedId(it) }
            }
            is ResultState.Failure -> {
                // The empty layout offers a retry: a click loads the channels again.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR)
            }
            else -> {}
        }
    }
}
