/*
 * Lists enabled plates in a one-shot list with refresh and load-more turned off, and returns the
 * tapped plate. The plates come from the intent or from the server's "root" channel list. The one
 * matching BBS_CODE is highlighted. Loading, content and error states go through the base class's
 * loadService.
 */
package net.dravator.topics.activity

import adapter.ChannelAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.SideViewModel

/**
 * 切换板块：可用的板块（BBS_PLATE_LIST，没有时向服务端取），当前板块（BBS_CODE）标蓝；
 * 点选后 RESULT_OK，search_key 为所选板块
 */
class CommunityChangePlateActivity : BaseRecyclerViewActivity<ActivityBaseRecyclerViewBinding>() {

    private val sideViewModel: SideViewModel by viewModels()

    override fun createAdapter(): BaseQuickAdapter<*, *> = ChannelAdapter()

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.VISIBLE
        titleBar.setTitle(getString(R.string.choose_bbs))
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        val plates = intent.getParcelableArrayListExtra<CommunityChannelBean>("BBS_PLATE_LIST")
        // Plates passed in are shown without a request; reload runs only when the extra is
        // missing.
        if (plates != null) showPlates(plates) else reload()
    }

    /** 向服务端取板块（首次与点击重试） */
    override fun reload() {
        loadService.showLoading()
        // On success the list is shown, empty when data is null; on failure the error view is
        // shown.
        sideViewModel.getChannelList("root").observe(this) {
            when (it) {
                is ResultState.Success -> showPlates(it.data?.list.orEmpty())
                is ResultState.Failure -> loadService.showError(it.error)
            }
        }
    }

    private fun showPlates(plates: List<CommunityChannelBean>) {
        loadService.showContent()
        val channelAdapter = adapter as ChannelAdapter
        // Only plates with isEnable 1 are listed. The selection search runs on this filtered data,
        // so a disabled current plate is not marked.
        channelAdapter.setList(plates.filter { it.isEnable == 1 })
        channelAdapter.data.firstOrNull { it.code == intent.getStringExtra("BBS_CODE") }
            ?.let { channelAdapter.setSelectedId(it.id) }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole CommunityChannelBean is returned under search_key as a Parcelable.
        setResult(RESULT_OK, Intent().putExtra("search_key", (adapter as ChannelAdapter).getItem(position) as Parcelable))
        finish()
    }
}
