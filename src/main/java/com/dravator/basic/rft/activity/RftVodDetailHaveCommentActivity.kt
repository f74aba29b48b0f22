/*
 * Routes to a screen whose only content is RftVodDetailHaveCommentFragment in the fl_content
 * container, shown under a black status bar with a window flag that keeps the display awake.
 */
package com.dravator.basic.rft.activity

import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.core.base.BaseViewBindingActivity
import com.dravator.basic.rft.R
import com.dravator.basic.rft.fragment.RftVodDetailHaveCommentFragment
import com.dravator.xinhuasdk.databinding.XinhuaActivityFragmentContainerBinding

@Route(path = "/rft/RftVodDetailHaveCommentActivity")
class RftVodDetailHaveCommentActivity :BaseViewBindingActivity<XinhuaActivityFragmentContainerBinding>(){


    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        val fragment = RftVodDetailHaveCommentFragment()
        // The fragment's arguments are the intent's extras as given, so it reads whatever the
        // caller put into the route; null extras leave it with no arguments.
        fragment.arguments = intent.extras
        replaceFragment(R.id.fl_content, fragment)
    }

    override fun getStatusBarColor(): String {
        return "#000000"
    }

    override fun keepScreenOn() {
        super.keepScreenOn()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


}
