/*
 * Checks helpers under Robolectric with native graphics, so bitmaps hold real pixels. ImageUtils
 * draws a view to a bitmap, rounds its corners and decodes a Base64 PNG given as a data URI.
 * LifecycleUtils completes a stream when its activity is destroyed and rejects a non-activity.
 * CurrentIdHolder notifies EventBus listeners when it resets.
 */
package com.dravator.basic.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.view.View
import com.dravator.basic.core.base.BaseActivity
import com.dravator.basic.dao.utils.CurrentIdHolder
import com.dravator.basic.dao.utils.LifecycleUtils
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bitmapsOfViewsRoundedAndFromBase64() {
        // layout gives the view a size of 200 by 100; a view that was never laid out measures
        // zero.
        val view = View(app).apply { setBackgroundColor(Color.RED); layout(0, 0, 200, 100) }

        val bitmap = ImageUtils.createViewBitmap(view)
        assertEquals(Color.RED, bitmap.getPixel(100, 50))
        val rounded = ImageUtils.createRoundedBitmap(bitmap, 8)
        // The top-left pixel lies outside the 8-pixel corner radius, so it is transparent, while
        // the centre stays red.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)))
        assertEquals(Color.RED, rounded.getPixel(100, 50))

        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The data URI prefix has to be handled before decoding, and text that is not an image
        // decodes to null.
        val decoded = ImageUtils.decodeBase64Image("data:image/png;base64," + Base64.encodeToString(png, Base64.DEFAULT))
        assertEquals(200, decoded.width)
        assertNull(ImageUtils.decodeBase64Image("not an image"))
    }

    @Test
    fun aRequestEndsWithItsActivity() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        // never() neither emits nor ends, so completion can only come from the lifecycle binding.
        val request = Observable.never<String>().compose(LifecycleUtils.bindLifecycle(controller.get())).test()

        controller.destroy()

        request.assertComplete()
        assertThrows(IllegalArgumentException::class.java) { LifecycleUtils.bindLifecycle<String>(app) }
    }

    class IdListener {
        var id: String? = null

        @Subscribe
        fun onIdChanged(event: CurrentIdHolder.IdChangedEvent) {
            id = event.id
        }
    }

    @Test
    fun resettingTheCurrentIdTellsTheListeners() {
        val listener = IdListener()
        EventBus.getDefault().register(listener)
        CurrentIdHolder.currentId = "42"

        CurrentIdHolder.resetCurrentId()

        // A reset turns 42 into 0 both in the holder and in the event that listeners receive.
        assertEquals("0", listener.id)
        assertEquals("0", CurrentIdHolder.getCurrentId())
        EventBus.getDefault().unregister(listener)
    }
}
