package app.norlalio

import android.content.Context
import android.widget.FrameLayout

/**
 * 悬浮窗里的播放视图
 */
abstract class FloatView(context: Context) : FrameLayout(context) {

    /**
     * 回到刚创建时的样子
     */
    open fun reset() {
    }
}
