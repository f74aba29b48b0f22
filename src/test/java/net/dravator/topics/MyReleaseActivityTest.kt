/*
 * Covers MyReleaseActivity, the signed-in user's own post list, against the stub server. open()
 * signs in as 10001, routes to the activity, builds it from the intent ARouter started and waits
 * for the first page. The tests follow rows through PostDetailActivity results and the
 * DeletePostDetailEvent, and delete a post from its detail page. They publish a new post through
 * CommunityChangePlateActivity, ReleaseActivity and ChooseTopicDialog, check ChoosePlateDialog's
 * preset marking and pick callback, and check that both picker dialogs show a network error whose
 * retry reloads their lists.
 */
package net.dravator.topics

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.dao.model.events.DeletePostDetailEvent
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostData
import com.google.gson.Gson
import cv.MyReleaseAdapter
import intents.IntentFactory
import net.dravator.topics.activity.CommunityChangePlateActivity
import net.dravator.topics.activity.MyReleaseActivity
import net.dravator.topics.activity.PostDetailActivity
import net.dravator.topics.activity.ReleaseActivity
import net.dravator.topics.widget.dialog.ChoosePlateDialog
import net.dravator.topics.widget.dialog.ChooseTopicDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import topicadapter.ChooseTopicAdapter

/** My posts: paging, the detail's delete and edit results, the delete event, publishing through the pickers. */
@RunWith(RobolectricTestRunner::class)
class MyReleaseActivityTest : CommunityTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(): MyReleaseActivity {
        login("10001")
        // Navigating with the application context records the start on the shadow application; the
        // page is built from that recorded intent, and the record is then cleared so later reads
        // see only starts made by the test.
        ARouter.getInstance().build("/topics/MyReleaseActivity").navigation(app)
        val page = Robolectric.buildActivity(MyReleaseActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(app).clearNextStartedActivities()
        waitFor { page.adapter.data.isNotEmpty() }
        return page
    }

    @Test
    fun myPostsPageAndDetailResultsRemoveOrReplaceTheRow() {
        val page = open()
        val posts = page.adapter as MyReleaseAdapter
        // The first page holds 20 of the user's posts; load-more brings 2 more, 22 in all.
        assertEquals(20, posts.data.size)
        assertTrue(posts.data.all { it.userId == "10001" })
        page.onLoadMore(page.refreshLayout)
        waitFor { posts.data.size == 22 }

        // The detail is started for a result with KEY_MY_PUBLISH set to true.
        page.onItemClick(posts, page.recyclerView, 0)
        val detail = shadowOf(page).nextStartedActivityForResult
        assertEquals(PostDetailActivity::class.java.name, detail.intent.component!!.className)
        assertTrue(detail.intent.getBooleanExtra("KEY_MY_PUBLISH", false))
        val second = posts.data[1]
        // Result code 66 with no data removes the clicked row, so the former second row moves to
        // index 0.
        shadowOf(page).receiveResult(detail.intent, 66, null)
        assertEquals(second.id, posts.data[0].id)

        page.onItemClick(posts, page.recyclerView, 0)
        val edit = shadowOf(page).nextStartedActivityForResult
        val edited = Gson().fromJson("{\"id\":\"${second.id}\",\"content\":\"改过的内容\"}", PostData::class.java)
        // Result code 67 carries the edited post under KEY_POST_DATA, and the row with that id
        // takes the new content.
        shadowOf(page).receiveResult(edit.intent, 67, Intent().putExtra("KEY_POST_DATA", edited))
        assertEquals("改过的内容", posts.data[0].content)

        // The event removes the post with that id: the 22 rows, less the row removed by code 66
        // and this one, leave 20.
        EventBus.getDefault().post(DeletePostDetailEvent(second.id))
        assertEquals(20, posts.data.size)
        assertTrue(posts.data.none { it.id == second.id })
    }

    @Test
    fun ownerDeletesAPostOnTheServer() {
        val page = open()
        val posts = page.adapter as MyReleaseAdapter
        val post = posts.data[0]
        // The detail is built directly for row 0's post; deleting there finishes it, and the open
        // list drops from 20 to 19 without a reload.
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java,
            IntentFactory.create(app, PostDetailActivity::class.java, arrayOf("KEY_POST_DATA" to post))).setup().get()
        detail.binding.tvDelete.performClick()
        waitFor { detail.isFinishing }
        assertEquals(19, posts.data.size)

        // A refresh refills the first page to 20 from the server, and the deleted post is not
        // among them.
        page.onRefresh(page.refreshLayout)
        waitFor { posts.data.size == 20 }
        assertTrue(posts.data.none { it.id == post.id })
    }

    @Test
    fun publishThroughTheBoardChoiceAndTheTopicPicker() {
        val page = open()
        // The second child of viewContent leads to the board chooser; the start comes
        // asynchronously, hence the wait.
        page.binding.viewContent.getChildAt(1).performClick()
        waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        val change = shadowOf(page).nextStartedActivityForResult
        // The chooser receives 3 boards but lists 2 of them.
        assertEquals(3, change.intent.getParcelableArrayListExtra<CommunityChannelBean>("BBS_PLATE_LIST")!!.size)
        val chooser = Robolectric.buildActivity(CommunityChangePlateActivity::class.java, change.intent).setup().get()
        assertEquals(2, chooser.adapter.data.size)
        chooser.onItemClick(chooser.adapter, chooser.recyclerView, 1)
        // Picking row 1 sets the chooser's result intent, which is handed back to the list page;
        // the page then starts ReleaseActivity for the picked board, wenzheng.
        shadowOf(page).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)

        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals("wenzheng", started.intent.getStringExtra("PLATE_CODE"))
        val release = Robolectric.buildActivity(ReleaseActivity::class.java, started.intent).setup().get()
        release.binding.tvTopic.performClick()
        // The topic dialog is added under the tag topic, and its view exists only once that
        // fragment transaction has run.
        waitFor { release.supportFragmentManager.findFragmentByTag("topic")?.view != null }
        val dialog = release.supportFragmentManager.findFragmentByTag("topic") as ChooseTopicDialog
        val topics = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ChooseTopicAdapter
        waitFor { topics.data.size == 6 }
        // Picking topic 2 writes its title between # marks into tvTopic.
        topics.getOnItemClickListener()!!.onItemClick(topics, release.binding.tvTopic, 2)
        assertEquals("#${topics.data[2].title}#", release.binding.tvTopic.text.toString())

        release.binding.etContent.setText("新发布的帖子")
        // Publishing finishes ReleaseActivity with a result intent; fed back to the list page, it
        // puts the new post first with its board name and topic title.
        release.binding.tvPublish.performClick()
        waitFor { release.isFinishing }
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(release).resultIntent)
        val posts = page.adapter as MyReleaseAdapter
        waitFor { posts.data.firstOrNull()?.content == "新发布的帖子" }
        assertEquals("问政", posts.data[0].plateName)
        assertEquals(topics.data[2].title, posts.data[0].topicTitle)
    }

    @Test
    fun plateDialogMarksThePresetAndNotifiesThePick() {
        // ReleaseActivity only hosts the dialog here; the preset id 2 is meant to colour that
        // board's row apart from the others.
        val release = Robolectric.buildActivity(ReleaseActivity::class.java, Intent(app, ReleaseActivity::class.java)
            .putExtra("PLATE_CODE", "shenghuo")).setup().get()
        var picked: CommunityChannelBean? = null
        val plates = ChoosePlateDialog()
        plates.setPresetId("2")
        plates.setOnPlateSelectListener(object : ChoosePlateDialog.PlateSelectListener {
            override fun onPlateSelected(bean: CommunityChannelBean) {
                picked = bean
            }
        })
        plates.show(release.supportFragmentManager, "plates")
        waitFor { plates.adapter.data.size == 3 }
        val list = plates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Only the colours are compared: row 1 must differ from row 0.
        val blue = (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).currentTextColor
        assertTrue(blue != (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).currentTextColor)
        // Clicking row 0 reports the shenghuo board to the listener and closes the dialog; a null
        // dialog or a hidden one both count as closed.
        plates.adapter.getOnItemClickListener()!!.onItemClick(plates.adapter, list, 0)
        assertEquals("shenghuo", picked!!.code)
        waitFor { plates.dialog == null || !plates.dialog!!.isShowing }
    }

    @Test
    fun pickersOfferARetryWhenTheirListFailsToLoad() {
        val release = Robolectric.buildActivity(ReleaseActivity::class.java, Intent(app, ReleaseActivity::class.java)
            .putExtra("PLATE_CODE", "wenzheng")).setup().get()
        // The property is saved so it can be restored before the retries, letting the second
        // attempt reach the stub server.
        val server = System.getProperty("app.server")
        System.setProperty("app.server", "http://127.0.0.1:1")
        val plates = ChoosePlateDialog().apply { show(release.supportFragmentManager, "plates") }
        // The topic dialog is given a board code before show, and its list is loaded for that
        // board.
        val topics = ChooseTopicDialog().apply { setTopicListId("wenzheng"); show(release.supportFragmentManager, "topics") }
        waitFor { plates.view != null && topics.view != null }
        val empties = listOf(plates, topics).map { it.requireView().findViewById<EmptyLayout>(R.id.empty_view) }
        waitFor { empties.all { it.errorState == EmptyLayout.NETWORK_ERROR } }

        System.setProperty("app.server", server)
        // Clicking each EmptyLayout retries its list: 3 boards and 6 topics then load.
        empties.forEach { it.performClick() }
        val topicList = topics.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ChooseTopicAdapter
        waitFor { plates.adapter.data.size == 3 && topicList.data.size == 6 }
    }
}
