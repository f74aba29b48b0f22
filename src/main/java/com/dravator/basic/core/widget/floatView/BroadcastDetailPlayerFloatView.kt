package com.dravator.basic.core.widget.floatView

import android.content.Context
import app.norlalio.FloatView

/**
 * 广播播放器的悬浮视图
 */
class BroadcastDetailPlayerFloatView(context: Context) : FloatView(context)
