/*
 * Shows a swipeable full-screen gallery of the image addresses in the urls extra, starting at the
 * index extra, with a position counter at the bottom. The pager creates one ImageView per page and
 * loads it with Coil. Page changes go to a PhotoPageChangeListener built from this activity, and
 * updateIndex rewrites the counter.
 */
package net.dravator.miniprogram.core

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.load
import net.dravator.miniprogram.PhotoPageChangeListener

/**
 * 图片预览：extras urls（图片地址）与 index（起始位置），显示“序号/总数”
 */
class PhotoDetailActivity : AppCompatActivity() {
    private lateinit var indexText: TextView
    private var urls: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list and so an empty pager.
        urls = intent.getStringArrayListExtra("urls").orEmpty()
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(container.context).also {
                    it.load(urls[position])
                    container.addView(it)
                }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(PhotoPageChangeListener(this))
        indexText = TextView(this).apply { setTextColor(Color.WHITE) }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager)
            addView(indexText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
        val index = intent.getIntExtra("index", 0)
        pager.currentItem = index
        // Sets the counter for the start page explicitly rather than relying on a page-change
        // callback.
        updateIndex(index)
    }

    fun updateIndex(index: Int) {
        // Converts the zero-based index to one-based: index 2 of 5 URLs shows "3/5".
        indexText.text = "${index + 1}/${urls.size}"
    }
}
