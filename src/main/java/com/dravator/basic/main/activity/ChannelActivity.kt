/*
 * Shows one channel's news list under a title bar named after the ChannelBean passed as "channel",
 * handing the same extras on to BaseNewsListFragment.
 */
package com.dravator.basic.main.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.main.R
import com.dravator.xinhuasdk.databinding.XinhuaActivityFragmentContainerBinding
import news.BaseNewsListFragment

/**
 * 频道页：以频道名为标题，BaseNewsListFragment 显示 extras 里的频道（channel）
 */
@Route(path = "/main/ChannelActivity")
class ChannelActivity : BaseTitleActivity<XinhuaActivityFragmentContainerBinding>() {

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.VISIBLE
        // With no "channel" extra the title is set to null.
        titleBar.setTitle(intent.getParcelableExtra<ChannelBean>("channel")?.name)
        // The back button only finishes this activity.
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        // This page shows no bottom bar.
        bottomBar.visibility = View.GONE
        // Passes the activity's own extras as the fragment arguments, so the fragment reads the
        // same "channel" key.
        val fragment = BaseNewsListFragment().apply { arguments = intent.extras }
        addFragment(R.id.fl_content, fragment)
    }
}
