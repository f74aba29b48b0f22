/*
 * A white, vertically centred column that shows the mini program's name from the given AppBean
 * above a horizontal progress bar moved by setProgress.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 小程序加载中：名称与离线包下载进度
 */
class MiniProgramLoadingView2(context: Context, bean: AppBean) : LinearLayout(context) {
    /**
     * The horizontal style draws a determinate bar whose default range is 0 to 100.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply {
            text = bean.appName
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setProgress(progress: Int) {
        // ProgressBar clamps values outside its range.
        progressBar.progress = progress
    }
}
