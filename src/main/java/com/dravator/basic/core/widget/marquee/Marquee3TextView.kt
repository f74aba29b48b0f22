/*
 * Draws one line of text that scrolls sideways as a marquee whenever it is wider than the view. A
 * hidden inner TextView copies the text, color and size, and is measured with no width limit, so
 * its measured width is the full text width. onDraw paints that copy shifted by scrollOffset, and
 * paints a second copy one gap behind so the text loops. A Choreographer frame callback moves
 * scrollOffset each frame and invalidates. Attaching the view, or a layout after text or style
 * changes, restarts the scroll at zero, and detaching stops it. RTL layouts scroll the other way.
 */
package com.dravator.basic.core.widget.marquee

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dravator.basic.core.R
import java.lang.ref.WeakReference
import views.applyTextColor

class Marquee3TextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private lateinit var textView: TextView
    /**
     * Horizontal shift in pixels. It goes down for LTR and up for RTL, and it is wrapped back by
     * one text width plus spaceWidth once it passes that distance.
     */
    private var scrollOffset = 0f
    /**
     * Gap in pixels between the end of the text and the next copy, read from marquee_space.
     */
    private var spaceWidth = 250
    /**
     * Pixels moved per frame at 60 Hz, converted from dp.
     */
    private var speed = 1f
    /**
     * Gates the restart on attach and on layout. It is only ever assigned true, from marquee_start
     * or in startScroll.
     */
    private var shouldStart: Boolean = true
    private var refreshRate: Int = 60
    /**
     * Lazy, so it is built on first use. It holds the view only weakly.
     */
    private val frameCallback: FrameCallback
            by lazy { FrameCallback(this) }

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.Marquee3TextView)
            spaceWidth =
                typedArray.getDimensionPixelSize(
                    R.styleable.Marquee3TextView_marquee_space, 250
                )
            // Given in dp per frame, default 0.5. With density 2 that is 1 px per frame.
            val speedPixelPerFrame =
                typedArray.getFloat(
                    R.styleable.Marquee3TextView_marquee_speed, 0.5f
                )
            shouldStart =
                typedArray.getBoolean(
                    R.styleable.Marquee3TextView_marquee_start,
                    true
                )
            this.speed = speedPixelPerFrame.dpToPx(context)
            typedArray.recycle()
        } else {
            this.speed = 0.5f.dpToPx(context)
        }
        // Built from the same attrs so it shares the styling. It is never added to the view tree,
        // so it is measured, laid out and drawn by hand below.
        textView = TextView(context, attrs).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            maxLines = 1
        }
        setMaxLines(1)
    }

    private fun resetScroll() {
        scrollOffset = 0f
        stopScroll()
    }

    /**
     * Removes any pending callback before posting, so only this new frame callback is queued.
     */
    private fun restartScroll() {
        resetScroll()
        startScroll()
    }

    fun stopScroll() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    /**
     * Before the first measure, both widths are 0, so this returns without posting.
     */
    fun startScroll() {
        if (textView.measuredWidth <= width) {
            return
        }
        shouldStart = true
        updateRefreshRate()
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun updateRefreshRate() {
        val refreshRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display!!.refreshRate
        } else {
            (context.getSystemService(
                Context.WINDOW_SERVICE
            ) as WindowManager).defaultDisplay.refreshRate
        }
        // Truncated, so 59.94 Hz becomes 59.
        this.refreshRate = refreshRate.toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldStart) {
            restartScroll()
        }
    }

    /**
     * Stops frames while the view is off-window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScroll()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Gives the copy its full measured width, so it can reach past the outer view's right
        // edge.
        textView.layout(
            left, top,
            left + textView.measuredWidth, bottom
        )
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // UNSPECIFIED width makes measuredWidth the full single-line text width, which decides
        // whether to scroll.
        textView.measure(MeasureSpec.UNSPECIFIED, heightMeasureSpec)
    }

    override fun requestLayout() {

        // While the superclass constructor runs, shouldStart still holds the JVM default false, so
        // textView is not touched before it is assigned.
        if (shouldStart) {
            textView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // A one-shot listener: it restarts after the copy's next layout change, then
                    // removes itself.
                    restartScroll()
                    textView.removeOnLayoutChangeListener(this)
                }

            })
        }
        super.requestLayout()
    }

    override fun setText(text: CharSequence, type: BufferType) {
        super.setText(text, type)
        // The superclass constructor can call setText before textView is assigned, hence the
        // guard.
        if (::textView.isInitialized) {
            textView.text = text
            requestLayout()
        }
    }

    override fun setTextColor(tvColor: Int) {
        super.setTextColor(tvColor)
        if (::textView.isInitialized) {
            textView.applyTextColor(tvColor)
            requestLayout()
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        if (::textView.isInitialized) {
            textView.setTextSize(unit, size)
            requestLayout()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            drawRtl(canvas)
            return
        }
        if (textView.measuredWidth <= width) {
            textView.draw(canvas)
        } else {
            // Wraps the offset. With text 600 and gap 250, an offset of -851 becomes -1.
            if (scrollOffset < -textView.measuredWidth - spaceWidth) {
                scrollOffset +=
                    textView.measuredWidth + spaceWidth
            }
            canvas.save().let { checkPoint ->
                try {
                    canvas.translate(scrollOffset, 0f)
                    textView.draw(canvas)
                } finally {
                    canvas.restoreToCount(checkPoint)
                }
            }
            // True once the text's right end is left of the view's right edge. With width 400,
            // that is when the offset drops below -200. The second copy then starts spaceWidth
            // after that end.
            if (scrollOffset + (textView.measuredWidth - width) < 0) {
                canvas.save().let { checkPoint ->
                    try {
                        canvas.translate(textView.measuredWidth + scrollOffset + spaceWidth, 0f)
                        textView.draw(canvas)
                    } finally {
                        canvas.restoreToCount(checkPoint)
                    }
                }
            }
        }
    }

    /**
     * Mirrors onDraw. At offset 0 the text's right edge lines up with the view's right edge, and a
     * rising offset moves it right. Text that fits is right-aligned.
     */
    fun drawRtl(canvas: Canvas) {
        if (textView.measuredWidth <= width) {
            canvas.save().let { checkPoint ->
                try {
                    canvas.translate((canvas.width - textView.measuredWidth).toFloat(), 0f)
                    textView.draw(canvas)
                } finally {
                    canvas.restoreToCount(checkPoint)
                }
            }
        } else {
            if (scrollOffset > textView.measuredWidth + spaceWidth) {
                scrollOffset -= textView.measuredWidth + spaceWidth
            }
            canvas.save().let { checkPoint ->
                try {
                    canvas.translate(
                        -(textView.measuredWidth - canvas.width).toFloat() + scrollOffset, 0f
                    )
                    textView.draw(canvas)
                } finally {
                    canvas.restoreToCount(checkPoint)
                }
            }
            // True once the text's left end has moved inside the left edge. The trailing copy is
            // drawn spaceWidth before it.
            if (scrollOffset - (textView.measuredWidth - width) > 0) {
                canvas.save().let { checkPoint ->
                    try {
                        canvas.translate(
                            -textView.measuredWidth.toFloat() - spaceWidth +
                                    scrollOffset - (textView.measuredWidth - canvas.width),
                            0f
                        )
                        textView.draw(canvas)
                    } finally {
                        canvas.restoreToCount(checkPoint)
                    }
                }
            }
        }
    }

    fun Float.dpToPx(context: Context): Float =
        this * context.resources.displayMetrics.density

    companion object {
        /**
         * The weak reference keeps a pending frame from holding the view. Once the view is
         * collected, run is skipped and the callback stops reposting.
         */
        class FrameCallback(view: Marquee3TextView) : Choreographer.FrameCallback {
            private val viewRef = WeakReference(view)
            override fun doFrame(frameTimeNanos: Long) {
                viewRef.get()?.run {
                    // Per-frame step scaled to the display refresh rate
                    val step = speed * 60f / refreshRate
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        scrollOffset += step
                    } else {
                        scrollOffset -= step
                    }
                    invalidate()
                    // Reposts itself every frame until stopScroll removes it.
                    Choreographer.getInstance().postFrameCallback(this@FrameCallback)
                }
            }
        }
    }
}
