/*
 * Tests UserPageActivity against the community stub server. It covers the profile counts, follow
 * and unfollow with the follow record kept in AppDataBase, and the owner setting their post list
 * private. open() routes to the page for a user id, builds it from the recorded intent and waits
 * until the name is shown. tab() waits for the UserPostListFragment to be attached. Each open()
 * builds a new activity, so counts read afterwards reflect what the server now returns.
 */
package net.dravator.topics

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.db.AppDataBase
import net.dravator.topics.activity.UserPageActivity
import net.dravator.topics.fragment.UserPostListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The user page: profile, following with its local record, the owner's list visibility. */
@RunWith(RobolectricTestRunner::class)
class UserPageActivityTest : CommunityTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the dao from AppDataBase.getInstance again.
     */
    private val follows get() = AppDataBase.getInstance(app).followDao()

    private fun open(userId: String): UserPageActivity {
        ARouter.getInstance().build("/topics/UserPageActivity").withString(UserPageActivity.KEY_USER_ID, userId).navigation(app)
        val page = Robolectric.buildActivity(UserPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { page.binding.scUserName.text.isNotEmpty() }
        return page
    }

    private fun UserPageActivity.tab(): UserPostListFragment {
        waitFor { supportFragmentManager.fragments.any { it is UserPostListFragment } }
        return supportFragmentManager.fragments.filterIsInstance<UserPostListFragment>().first()
    }

    @Test
    fun followAndUnfollowNeedLoginAndKeepTheLocalRecord() {
        val page = open("10002")
        assertEquals("社区达人", page.binding.scUserName.text.toString())
        assertEquals("粉丝 0", page.binding.scFansCount.text.toString())
        assertEquals("关注 1", page.binding.scSubscribeCount.text.toString())
        page.binding.scFollow.performClick()
        // While signed out, follow opens login.LoginActivity.
        assertEquals("login.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)

        login("10001")
        page.binding.scFollow.performClick()
        // Following sets the button text, stores a record found by (1, "10002"), sets result code
        // 101, and a freshly opened page shows one more fan.
        waitFor { page.binding.scFollow.text == "已关注" }
        assertNotNull(follows.find(1, "10002"))
        assertEquals(101, shadowOf(page).resultCode)
        assertEquals("粉丝 1", open("10002").binding.scFansCount.text.toString())

        // Unfollowing reverses each step: the text, the record removed, result code 100, and the
        // fans back to 0.
        page.binding.scFollow.performClick()
        waitFor { page.binding.scFollow.text == "关注" }
        assertNull(follows.find(1, "10002"))
        assertEquals(100, shadowOf(page).resultCode)
        assertEquals("粉丝 0", open("10002").binding.scFansCount.text.toString())
    }

    @Test
    fun ownerMakesTheListPrivateAndOthersSeeItEmpty() {
        login("10001")
        val own = open("10001")
        assertEquals(View.VISIBLE, own.binding.scSetting.visibility)
        assertEquals(View.GONE, own.binding.scFollow.visibility)
        waitFor { own.tab().postAdapter.data.isNotEmpty() }
        assertTrue(own.tab().postAdapter.data.all { it.userId == "10001" })

        own.binding.scSetting.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the settings list makes the posts private, as the empty list seen later by
        // another user shows; idling runs the request and its answer.
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        login("10002")
        val other = open("10001")
        // Signed in as 10002, the same user's list comes back empty and the follow button is
        // visible.
        val tab = other.tab()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(tab.postAdapter.data.isEmpty())
        assertEquals(View.VISIBLE, other.binding.scFollow.visibility)
    }

    @Test
    fun theOwnerStillSeesTheirPrivateList() {
        login("10001")
        val own = open("10001")
        own.binding.scSetting.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // the settings show the choice once the server has taken it
        waitFor {
            // Clicking again each round rebuilds the dialog, so its checked item shows the latest
            // saved setting.
            own.binding.scSetting.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition == 1
        }

        // A new page for the owner still lists their own posts while the list is private.
        val again = open("10001")
        waitFor { again.tab().postAdapter.data.isNotEmpty() }
        assertTrue(again.tab().postAdapter.data.all { it.userId == "10001" })
    }

    @Test
    fun aRefusedVisibilityChangeLeavesTheSettingAsItWas() {
        login("10001")
        val own = open("10001")
        // Signing out after the page has opened makes the server refuse the visibility change.
        login(null)
        own.binding.scSetting.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        var ticks = 0
        // ticks turns waitFor into a fixed pause of 51 looper rounds, giving the refused request
        // time to come back.
        waitFor { ++ticks > 50 }
        own.binding.scSetting.performClick()
        // The dialog still checks item 0, the setting from before the attempt.
        assertEquals(0, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
    }
}
