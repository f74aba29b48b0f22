/*
 * Watches the container that holds a fullscreen view. Once that exact view is removed, it clears
 * the page's reference, turns off orientation sensing, releases the orientation lock and
 * unregisters itself.
 */
package net.dravator.miniprogram

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup

/**
 * 全屏视图被移除时复原页面：清掉全屏视图，停止方向传感器，解除方向锁定
 */
class FullScreenHierarchyListener(private val page: BaseWebViewFragment2) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {}

    override fun onChildViewRemoved(parent: View?, child: View?) {
        // This is an identity check, so other children removed from the same parent are ignored.
        if (child == null || child !== page.fullscreenView) return
        page.fullscreenView = null
        page.orientationHelper?.setSensorEnabled(false)
        page.hostActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        (parent as? ViewGroup)?.setOnHierarchyChangeListener(null)
    }
}
