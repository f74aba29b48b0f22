/*
 * Tests the short video channel home and list against a local server. open() navigates the
 * channel's route with channelId, builds the started activity, and waits for the first page of 15.
 * The tests check the grid, counts arriving after the rows, the list opening and playing at the
 * tapped item, paging in the list, the share text and load-more on the home. Failures are made by
 * pointing "app.server" at port 1, where nothing listens, and then back at the server.
 */
package com.dravator.basic.main

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.core.widget.media.XYVideoPlayer
import com.dravator.basic.main.shortvideo.ShortVideoChannelHomeActivity
import com.dravator.basic.main.shortvideo.ShortVideoListActivity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.scwang.smart.refresh.layout.constant.RefreshState
import media.VideoManager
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
        // 15 is the size of a full first page.
        waitFor("first page") { page.adapter.data.size == 15 }
        return page
    }

    /** Name and logo, a 3-column grid paged by 15, counts arriving later, a tap opening the full-screen list. */
    @Test
    fun channelHomePagesItsGridAndOpensTheShortVideoList() {
        val page = open()
        assertEquals("美食短视频", page.binding.channelNameTv.text.toString())
        val grid = page.binding.recyclerView
        // The grid has 3 columns.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        waitFor("counts") {
            // The count for item 1 arrives after the rows, so it is polled for.
            grid.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_count)?.text.toString() == "2074"
        }

        // The tapped video plays under the channel's name; the last one brings the channel's next page.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Builds the list activity the tap started.
        val list = launchStarted<ShortVideoListActivity>()
        assertEquals("美食短视频", list.binding.tvTitle.text.toString())
        // The list opens at the tapped position 1.
        assertEquals(1, list.binding.viewPager.currentItem)
        // Waits for VideoManager's current listener to reach the playing state.
        waitFor("playing") { VideoManager.instance().listener()?.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        val player = VideoManager.instance().listener() as XYVideoPlayer
        // Item 1's title and url; the file names count from 1, so position 1 plays sv_food_2.
        assertEquals("三分钟学会清蒸鲈鱼" to "http://127.0.0.1:18080/pages/video/sv_food_2.mp4", player.playTitle to player.playUrl)
        // Jumping without animation to index 14, the last of the 15, brings the next page and
        // grows the list to 20.
        list.binding.viewPager.setCurrentItem(14, false)
        waitFor("next page") { list.list.size == 20 }
        // Position 14 plays sv_food_15.
        assertEquals("http://127.0.0.1:18080/pages/video/sv_food_15.mp4", (VideoManager.instance().listener() as XYVideoPlayer).playUrl)
        list.binding.ivShare.performClick()
        // Sharing starts a chooser whose EXTRA_INTENT holds the real share intent; its text ends
        // with the video's page url.
        val share = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://127.0.0.1:18080/pages/video/sv_food_15.html", share.getStringExtra(Intent.EXTRA_TEXT)!!.lines().last())

        // The channel home pages on its own, from 15 to 20 rows.
        page.refreshLayout.autoLoadMore()
        waitFor("second page") { page.adapter.data.size == 20 }
    }

    /** A failed page stops the load-more spinner and keeps the rows, the next load-more asks it again; a failed first page shows the error. */
    @Test
    fun aFailedPageStopsTheSpinner() {
        val page = open()
        // Nothing listens on port 1 of the loopback, so the next request fails.
        System.setProperty("app.server", "http://127.0.0.1:1")
        page.refreshLayout.autoLoadMore()
        // State None means the load-more spinner has stopped.
        waitFor("spinner stopped") { page.refreshLayout.state == RefreshState.None }
        // The failed page leaves the 15 rows in place.
        assertEquals(15, page.adapter.data.size)
        // With the address restored, the next load-more asks for the second page again and reaches
        // 20.
        System.setProperty("app.server", server.address())
        page.refreshLayout.autoLoadMore()
        waitFor("second page") { page.adapter.data.size == 20 }

        // A new channel home opened while the server is unreachable, so its first page fails.
        System.setProperty("app.server", "http://127.0.0.1:1")
        ARouter.getInstance().build("/main/ShortVideoChannelHomeActivity").withString("channelId", "sv_food")
            .navigation(RuntimeEnvironment.getApplication())
        val failed = launchStarted<ShortVideoChannelHomeActivity>()
        // The error view is an EmptyLayout beside the refresh layout in its parent, in the
        // NETWORK_ERROR state.
        waitFor("error view") {
            (failed.refreshLayout.parent as ViewGroup).children.any { it is EmptyLayout && it.errorState == EmptyLayout.NETWORK_ERROR }
        }
    }
}
