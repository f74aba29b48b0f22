/*
 * Holds the application context set by init, and a pixel threshold computed lazily from 100dp.
 */
package net.dravator.miniprogram;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 小程序 SDK 使用的 Application Context（CCMPSDK.init 设置）
 */
public final class AppContextHolder {

    private static Context context;

    /** 软键盘高度的判断阈值（100dp，px） */
    public static final Lazy<Integer> lazyThreshold = LazyKt.lazy(() -> WindowUtils.dpToPx(context, 100f));

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
