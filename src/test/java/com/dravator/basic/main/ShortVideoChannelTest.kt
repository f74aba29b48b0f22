package com.dravator.basic.main

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.main.shortvideo.ShortVideoChannelHomeActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShortVideoChannelTest : MainTest() {

    private fun open(): ShortVideoChannelHomeActivity {
        ARouter.getInstance().build("/main/ShortVideoChannelHomeActivity").withString("channelId", "sv_food")
            .navigation(RuntimeEnvironment.getApplication())
        val page = launchStarted<ShortVideoChannelHomeActivity>()
        waitFor("first page") { page.adapter.data.size == 15 }
        return page
    }

    /** Name and logo, a 3-column grid paged by 15, counts arriving later, a tap opening the list. */
    @Test
    fun channelHomePagesItsGridAndOpensTheShortVideoList() {
        val page = open()
        assertEquals("美食短视频", page.binding.channelNameTv.text.toString())
        val grid = page.binding.recyclerView
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        waitFor("counts") {
            grid.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_count)?.text.toString() == "2074"
        }
        page.refreshLayout.autoLoadMore()
        waitFor("second page") { page.adapter.data.size == 20 }

        // The list page is not in this build: its route is given a stand-in destination to see the call.
        @Suppress("UNCHECKED_CAST")
        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        routes["/main/ShortVideoListActivity"] =
            RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, "/main/ShortVideoListActivity", "main", 0, 0)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        routes.remove("/main/ShortVideoListActivity")
        assertEquals(1, list.getIntExtra("position", -1))
        assertEquals("sv_food", list.getStringExtra("channelId"))
        assertEquals(2, list.getIntExtra("pageNum", 0))
        assertEquals(20, list.getParcelableArrayListExtra<NewsItemBean>("list")!!.size)
    }

    /** A failed page stops the load-more spinner and keeps the rows. */
    @Test
    fun aFailedPageStopsTheSpinner() {
        val page = open()
        System.setProperty("app.server", "http://127.0.0.1:1")
        page.refreshLayout.autoLoadMore()
        waitFor("spinner stopped") { page.refreshLayout.state == RefreshState.None }
        assertEquals(15, page.adapter.data.size)
    }
}
