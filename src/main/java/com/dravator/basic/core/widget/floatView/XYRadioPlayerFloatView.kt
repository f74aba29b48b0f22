package com.dravator.basic.core.widget.floatView

import android.content.Context
import app.norlalio.FloatView

/**
 * 电台播放器的悬浮视图
 */
class XYRadioPlayerFloatView(context: Context) : FloatView(context)
