/*
 * Holds a nullable ViewPager2 in a public mutable field for other code to set and read; the class
 * has no logic of its own.
 */
package com.dravator.basic.rft.activity

import androidx.viewpager2.widget.ViewPager2
import com.dravator.basic.core.base.BaseActivity

/**
 * 广播点播详情：左右翻页（ViewPager2）的宿主；广播页在其中时，上下滑调音量要锁住翻页
 */
class RtfRadioVodDetailActivity : BaseActivity() {
    var viewPage: ViewPager2? = null
}
