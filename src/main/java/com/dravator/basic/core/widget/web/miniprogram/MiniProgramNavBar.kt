/*
 * Builds the top bar of a mini program page from a fixed layout: a left group with back and home
 * buttons, a centre title, and a right group with more and close buttons. The host sets appBean
 * first, because the title visibility, the back-button rule and the share data all read it. With
 * no bean, getShareInfo returns null and back visibility changes are ignored. Callers wire back,
 * home and share through their listener methods, while close is wired here to finish the hosting
 * Activity. applyTheme hides right-side buttons as asked and then colours every part and the
 * status bar text.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.dravator.basic.core.R
import com.dravator.basic.dao.model.others.ShareInfo
import views.LoadingHelper
import com.dravator.basic.common.utils.StatusBarUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import backgrounds.ViewBackgrounds

class MiniProgramNavBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The view must be created with an Activity context, or this cast fails at construction; close
     * and the theme's status bar calls both use that Activity.
     */
    private val activity = context as Activity
    private val leftContainer: LinearLayout
    private val leftBack: ImageView
    private val leftHome: ImageView
    private val leftLine: View
    val rightContainer: LinearLayout
    private val rightMore: ImageView
    private val rightClose: ImageView
    private val rightLine: View
    private val titleText: TextView

    /**
     * A showNav of 0 hides the title and any other value shows it; the other methods read this
     * bean back to decide whether to act.
     */
    var appBean: AppBean? = null
        set(value) {
            field = value!!
            if (value.showNav == 0) {
                LoadingHelper.hide(titleText)
            } else {
                LoadingHelper.show(titleText)
            }
        }

    init {
        View.inflate(context, R.layout.mini_program_nav_bar, this)
        leftContainer = findViewById(R.id.leftContainer)
        leftBack = findViewById(R.id.leftBack)
        leftHome = findViewById(R.id.leftHome)
        leftLine = findViewById(R.id.leftLine)
        rightContainer = findViewById(R.id.rightContainer)
        rightMore = findViewById(R.id.rightMore)
        rightClose = findViewById(R.id.rightClose)
        rightLine = findViewById(R.id.rightLine)
        titleText = findViewById(R.id.titleText)

        // Close ends the whole Activity rather than going back a page, and callers get no callback
        // for it.
        rightClose.onClick {
            activity.finish()
        }
    }

    fun setTitle(title: String) {
        titleText.text = title
    }

    /**
     * 获取分享信息
     */
    fun getShareInfo(): ShareInfo? {
        // A fresh ShareInfo is built on each call, with the icon used both as the share picture
        // and as the mini program icon and the type fixed at 55.
        val bean = appBean
        return if (bean != null) {
            ShareInfo().also {
                it.type = 55
                it.shareTitle = bean.appName
                it.shareSummary = bean.shareInfo
                it.shareUrl = bean.shareUrl
                it.sharePic = bean.icon
                it.miniIntroduction = bean.introduction
                it.miniIcon = bean.icon
            }
        } else {
            null
        }
    }

    /**
     * 设置返回按钮事件
     */
    fun setBackClickListener(backCallback: () -> Unit) {
        leftBack.onClick {
            backCallback.invoke()
        }
    }

    /**
     * 设置主页返回按钮事件
     */
    fun setHomeClickListener(urlCallback: (String) -> Unit) {
        leftHome.onClick {
            // Without a bean the tap does nothing. Otherwise the mini program is opened again by
            // its code, only its Url state reaches the caller, and the home button is hidden at
            // once, which also narrows the back button to 20dp through setHomeVisibility.
            val bean = appBean ?: return@onClick
            MiniProgramManager.open(context, bean.code) {
                if (it is MiniProgramState.Url) {
                    urlCallback.invoke(it.url)
                }
            }
            setHomeVisibility(View.GONE)
        }
    }

    /**
     * 设置返回按钮是否显示
     */
    fun setBackVisibility(visibility: Int) {
        val bean = appBean
        // Only a bean with showNav equal to 1 lets the back button change; with no bean or any
        // other showNav the call is ignored.
        if (bean != null && bean.showNav == 1) {
            leftBack.visibility = visibility
        }
    }

    /**
     * 设置主页按钮是否显示
     */
    fun setHomeVisibility(visibility: Int) {
        leftHome.visibility = visibility
        // The divider beside home follows it, so the left group never shows a lone line.
        leftLine.visibility = visibility
        val layoutParams = leftBack.layoutParams
        // The back button's width follows the home button: 32dp while home is VISIBLE, 20dp for
        // GONE or INVISIBLE.
        layoutParams.width = if (visibility == View.VISIBLE) SizeUtils.dp2px(32f) else SizeUtils.dp2px(20f)
        leftBack.layoutParams = layoutParams
    }

    /**
     * 设置分享事件
     */
    fun setShareClickListener(shareCallback: (View) -> Unit) {
        rightMore.onClick {
            shareCallback(rightMore)
        }
    }

    /**
     * 设置导航栏样式：theme 为 2 时白色边框，为 3 时通用边框，其他为黑色边框
     */
    fun applyTheme(
            theme: Int,
            hideRightContainer: Boolean,
            hideRightClose: Boolean,
            hideRightMore: Boolean,
            disableRightMore: Boolean
    ) {
        // Hiding either close or more also hides the divider between them. Nothing here shows a
        // part again, so a later call with false leaves parts that were hidden earlier still
        // hidden.
        if (hideRightContainer) {
            LoadingHelper.hide(rightContainer)
        }
        if (hideRightClose) {
            LoadingHelper.hide(rightClose)
            LoadingHelper.hide(rightLine)
        }
        if (hideRightMore) {
            LoadingHelper.hide(rightMore)
            LoadingHelper.hide(rightLine)
        }
        if (disableRightMore) {
            // This replaces the listener that setShareClickListener installed, so order matters: a
            // share listener set after this call works again.
            rightMore.setOnClickListener(::noOpClick)
        }

        // Themes 2 and 3 differ only in border drawable and divider colour, and both use light
        // status bar text with white icons and title; every other value gets dark status bar text
        // and a black title. A Color.TRANSPARENT filter under the default SRC_ATOP mode leaves the
        // icons in their own drawable colours.
        when (theme) {
            2 -> {
                StatusBarUtils.setStatusBarLightFont(context as Activity)
                ViewBackgrounds.setBackgroundRes(leftContainer, R.drawable.mini_program_shape_border_white)
                leftBack.setColorFilter(Color.WHITE)
                leftHome.setColorFilter(Color.WHITE)
                ViewBackgrounds.setBackgroundRes(rightContainer, R.drawable.mini_program_shape_border_white)
                rightMore.setColorFilter(Color.WHITE)
                rightClose.setColorFilter(Color.WHITE)
                leftLine.setBackgroundResource(R.color.white_p20)
                rightLine.setBackgroundResource(R.color.white_p20)
                titleText.setTextColor(Color.WHITE)
            }
            3 -> {
                StatusBarUtils.setStatusBarLightFont(context as Activity)
                ViewBackgrounds.setBackgroundRes(leftContainer, R.drawable.mini_program_shape_border_general)
                leftBack.setColorFilter(Color.WHITE)
                leftHome.setColorFilter(Color.WHITE)
                ViewBackgrounds.setBackgroundRes(rightContainer, R.drawable.mini_program_shape_border_general)
                rightMore.setColorFilter(Color.WHITE)
                rightClose.setColorFilter(Color.WHITE)
                leftLine.setBackgroundResource(R.color.white_p40)
                rightLine.setBackgroundResource(R.color.white_p40)
                titleText.setTextColor(Color.WHITE)
            }
            else -> {
                StatusBarUtils.setStatusBarDarkFont(context as Activity)
                ViewBackgrounds.setBackgroundRes(leftContainer, R.drawable.mini_program_shape_border_black)
                leftBack.setColorFilter(Color.TRANSPARENT)
                leftHome.setColorFilter(Color.TRANSPARENT)
                ViewBackgrounds.setBackgroundRes(rightContainer, R.drawable.mini_program_shape_border_black)
                rightMore.setColorFilter(Color.TRANSPARENT)
                rightClose.setColorFilter(Color.TRANSPARENT)
                leftLine.setBackgroundResource(R.color.black_p6)
                rightLine.setBackgroundResource(R.color.black_p6)
                titleText.setTextColor(Color.BLACK)
            }
        }
    }

    // 空点击事件，用于屏蔽分享按钮原有的点击处理
    private fun noOpClick(v: View) {
    }
}
