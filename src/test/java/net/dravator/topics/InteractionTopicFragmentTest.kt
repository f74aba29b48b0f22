/*
 * Exercises InteractionTopicFragment against the community stub server in two settings. In the
 * first, it is opened through its footer route with footIndex 2, where it picks the first board
 * and saves that board's code. In the second, it sits inside PlateDetailActivity with the board
 * code passed in the intent. The tests check the board name, the topic header's adapter type,
 * paging posts to the end, opening a post, switching the board through
 * CommunityChangePlateActivity, the login gate on publishing, and a disabled board that hides
 * publishing and shows no posts.
 */
package net.dravator.topics

import adapters.HorizontalTopicAdapter
import adapters.VerticalTopicAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.dravator.topics.activity.CommunityChangePlateActivity
import net.dravator.topics.activity.PlateDetailActivity
import net.dravator.topics.activity.PostDetailActivity
import net.dravator.topics.fragment.InteractionTopicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The board page: as the footer opens it, and inside PlateDetailActivity with a preset board. */
@RunWith(RobolectricTestRunner::class)
class InteractionTopicFragmentTest : CommunityTest() {

    /**
     * Used for LocalDataManager reads and for reading activities started on the shadow
     * application.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun openFooterPage(): InteractionTopicFragment {
        // No board code is passed, so the page takes the first board the server lists, shenghuo in
        // the first test.
        val fragment = ARouter.getInstance().build("/topics/InteractionTopicFragment").withInt("footIndex", 2)
            .navigation() as InteractionTopicFragment
        // commitNow attaches the fragment synchronously, so its requests are already under way
        // when the wait starts.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.postAdapter.data.isNotEmpty() }
        return fragment
    }

    /** The topics header comes with its own request, after or before the posts. */
    private fun InteractionTopicFragment.topics(): RecyclerView.Adapter<*> {
        // headerLayout is set only once the topics answer has arrived; the topic list is the
        // RecyclerView inside it.
        waitFor { adapter.headerLayout != null }
        return adapter.headerLayout!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
    }

    /**
     * Reads the layout's private mFooterNoMoreData flag by reflection; the end of paging is
     * checked on the refresh layout, not on the adapter.
     */
    private fun SmartRefreshLayout.noMoreData() =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(this)

    @Test
    fun footerPageTakesTheFirstBoardWithFiveTopicsAndPagesItsPosts() {
        val page = openFooterPage()
        assertEquals("shenghuo", LocalDataManager(app).plateCode)
        assertEquals("生活圈", page.viewBinding.tvBbsName.text.toString())
        assertEquals(View.VISIBLE, page.viewBinding.llSelect.visibility)
        // The first board gets the horizontal topic adapter holding five topics.
        assertEquals(5, (page.topics() as HorizontalTopicAdapter).data.size)
        assertEquals(20, page.postAdapter.data.size)

        // The first load-more adds 8 rows (20 to 28); the second adds none and sets the
        // no-more-data flag, so the count stays at 28.
        page.onLoadMore(page.refreshLayout)
        waitFor { page.postAdapter.data.size == 28 }
        page.onLoadMore(page.refreshLayout)
        waitFor { page.refreshLayout.noMoreData() }
        assertEquals(28, page.postAdapter.data.size)

        // Clicking row 0 starts PostDetailActivity with that row's post parcelled under
        // KEY_POST_DATA.
        page.postAdapter.getOnItemClickListener()!!.onItemClick(page.postAdapter, page.recyclerView, 0)
        val detail = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(page.postAdapter.data[0].id, detail.getParcelableExtra<com.dravator.basic.dao.model.response.strait.PostData>("KEY_POST_DATA")!!.id)
    }

    @Test
    fun switchingBoardSavesItAndReloadsWithItsStyle() {
        val page = openFooterPage()
        page.viewBinding.llSelect.performClick()
        // The chooser is started for a result and receives the current board code under BBS_CODE.
        val started = shadowOf(page.requireActivity()).nextStartedActivityForResult
        assertEquals(CommunityChangePlateActivity::class.java.name, started.intent.component!!.className)
        assertEquals("shenghuo", started.intent.getStringExtra("BBS_CODE"))
        // Returned under search_key with RESULT_OK, this board is saved as the current one and the
        // page reloads for it.
        val board = Gson().fromJson("{\"id\":\"2\",\"code\":\"wenzheng\",\"name\":\"问政\",\"pageStyle\":1,\"isEnable\":1}", CommunityChannelBean::class.java)
        shadowOf(page.requireActivity()).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("search_key", board as android.os.Parcelable))

        // The reload is done once the first post belongs to the new board; the saved code and
        // title follow, and its style brings the vertical topic adapter.
        waitFor { page.postAdapter.data.firstOrNull()?.plateCode == "wenzheng" }
        assertEquals("wenzheng", LocalDataManager(app).plateCode)
        assertEquals("问政", page.viewBinding.tvBbsName.text.toString())
        waitFor { page.topics() is VerticalTopicAdapter }
    }

    @Test
    fun presetBoardPageTitlePublishTopicsAndADisabledBoard() {
        // TOPIC_TITLE and PLATE_CODE preset the board, so every post loaded must belong to it.
        val activity = Robolectric.buildActivity(PlateDetailActivity::class.java, Intent(app, PlateDetailActivity::class.java)
            .putExtra("TOPIC_TITLE", "问政").putExtra("PLATE_CODE", "wenzheng")).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<InteractionTopicFragment>().single()
        waitFor { page.postAdapter.data.isNotEmpty() }
        assertTrue(page.postAdapter.data.all { it.plateCode == "wenzheng" })
        assertEquals(5, (page.topics() as VerticalTopicAdapter).data.size)

        // While signed out, publish opens login.LoginActivity; after login the same click starts
        // the release page with the board code and name.
        page.viewBinding.ivPublish.performClick()
        assertEquals("login.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        login("10001")
        page.viewBinding.ivPublish.performClick()
        val release = shadowOf(app).nextStartedActivity
        assertEquals("wenzheng", release.getStringExtra("PLATE_CODE"))
        assertEquals("问政", release.getStringExtra("TOPIC_BBS_NAME"))

        // The header's more button starts an activity with the board code, and a topic's child
        // click starts one with that topic's id.
        page.adapter.headerLayout!!.findViewById<View>(R.id.recommend_more).performClick()
        assertEquals("wenzheng", shadowOf(app).nextStartedActivity.getStringExtra("PLATE_CODE"))
        val topics = page.topics() as VerticalTopicAdapter
        topics.getOnItemChildClickListener()!!.onItemChildClick(topics, page.recyclerView, 0)
        assertEquals(topics.data[0].id, shadowOf(app).nextStartedActivity.getStringExtra("KEY_ID"))

        // A board the stub marks as disabled: publishing hides and no posts load.
        val disabled = Robolectric.buildActivity(PlateDetailActivity::class.java, Intent(app, PlateDetailActivity::class.java)
            .putExtra("PLATE_CODE", "jiuban")).setup().get()
        val empty = disabled.supportFragmentManager.fragments.filterIsInstance<InteractionTopicFragment>().single()
        waitFor { empty.viewBinding.ivPublish.visibility == View.GONE }
        assertTrue(empty.postAdapter.data.isEmpty())
    }
}
