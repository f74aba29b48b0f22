/*
 * Two touch callbacks, for down and up, each returning a consumed flag.
 */
package com.dravator.basic.core.base;

import android.view.MotionEvent;

/**
 * 网页的按下与抬起；返回 true 表示已处理，网页不再处理该事件
 */
public interface WebTouchListener {

    boolean onTouchDown(MotionEvent event);

    boolean onTouchUp(MotionEvent event);
}
