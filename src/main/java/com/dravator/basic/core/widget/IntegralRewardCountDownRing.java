/*
 * A plain View with only the two-argument constructor used when inflating from layout XML; it adds
 * no drawing of its own.
 */
package com.dravator.basic.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 积分奖励倒计时圆环
 */
public class IntegralRewardCountDownRing extends View {

    public IntegralRewardCountDownRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
