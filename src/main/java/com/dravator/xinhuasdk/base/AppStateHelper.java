/*
 * Tracks whether any Activity is started by counting onActivityStarted and onActivityStopped on
 * one process-wide instance. The first getInstance call creates the instance and registers it on
 * the Application, so starts and stops before that call are not counted.
 */
package com.dravator.xinhuasdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 前后台状态：数应用里已 start 的 Activity
 */
public class AppStateHelper implements Application.ActivityLifecycleCallbacks {

    private static AppStateHelper instance;
    private int startedCount;

    public static synchronized AppStateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppStateHelper();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * 没有可见的 Activity
     */
    public boolean isBackground() {
        // During a switch from A to B, B starts before A stops, so the count goes 1, 2, 1 and
        // never reads 0 in between.
        return startedCount == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
