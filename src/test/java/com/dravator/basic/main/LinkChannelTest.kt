/*
 * Tests UrlChannelFragment as the first channel of the second home. sjLinkChannel launches
 * MainActivity, switches to footer 1, and waits for the channel tabs and the link page's url. The
 * test then checks preloading, the share button hiding on a timer and coming back on a touch, the
 * pop advert dialog, and the float advert a sticky FloatEvent brings.
 */
package com.dravator.basic.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dravator.basic.dao.model.events.FloatEvent
import com.dravator.basic.dao.model.response.news.PopDataBean
import com.dravator.basic.main.activity.MainActivity
import com.dravator.basic.main.fragment.MainFragment
import com.dravator.basic.main.fragment.UrlChannelFragment
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LinkChannelTest : MainTest() {

    private fun sjLinkChannel(): UrlChannelFragment {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()
        val footer = main.findViewById<ViewGroup>(R.id.main_footer)
        waitFor("footer") { footer.childCount == 4 }
        // Footer 1 is the second home.
        footer.getChildAt(1).performClick()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().last()
        waitFor("tabs") { home.fragmentList.isNotEmpty() }
        val link = home.fragmentList[0] as UrlChannelFragment
        waitFor("page") { link.webView?.url != null }
        return link
    }

    /**
     * A home-serve page preloads and is paused at once; the side share button and the back button
     * hide after 5 s and come back on a touch; the first channel shows the pop and float adverts.
     */
    @Test
    fun linkChannelPreloadsSharesAndShowsAdverts() {
        val link = sjLinkChannel()
        assertTrue(link.preloaded)
        // The page is loaded with query parameters for preloading and the side share menu.
        assertTrue(link.webView.url!!.endsWith("/pages/services.html?xhPreload=1&showSideShareMenu=1"))
        assertEquals("sj_life_web", link.channelBean.id)
        val share = link.sideShareButton
        assertEquals(View.VISIBLE, share.visibility)
        // Six seconds of looper time, one more than the hide delay, so the delayed hide has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, share.visibility)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (10, 10) on the web view is enough, and the button shows again
        // without idling the looper.
        link.webView.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, share.visibility)

        waitFor("pop advert") { link.popAdvertDialog?.isAdded == true }
        val bean = Gson().fromJson("""{"title":"便民服务月","floatUrl":"http://127.0.0.1:18080/pages/img/f.png","url":"http://127.0.0.1:18080/pages/activity.html"}""", PopDataBean::class.java)
        // A sticky post also reaches subscribers that register after it. The float view is checked
        // without idling the looper.
        EventBus.getDefault().postSticky(FloatEvent(bean, null))
        assertNotNull(link.floatView)
        // The float advert is not animating right after it is shown.
        assertFalse(link.floatAnimating)
    }
}
