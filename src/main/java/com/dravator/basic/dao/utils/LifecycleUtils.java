package com.dravator.basic.dao.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.dravator.basic.dao.wrapper.IBaseView;

import ni.c_2;

/**
 * RxJava2 compose绑定生命周期的工具类
 */
public class LifecycleUtils {

    /**
     * 按 Context 绑定生命周期。
     * Activity 绑定到 DESTROY，其他生命周期组件使用 bindToLifecycle
     *
     * @param context 实现了 ni.b_2 的组件
     * @param <T>     泛型
     * @return c_2 绑定函数
     */
    public static <T> c_2<T> bindLifecycle(Context context) {
        // Only contexts that implement ni.b_2 are accepted; any other context throws
        // IllegalArgumentException.
        if (!(context instanceof ni.b_2)) {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
        // A Fragment is never a Context, so the else branch covers only non-Activity contexts.
        if (context instanceof Activity) {
            return ((ni.b_2) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return ((ni.b_2) context).bindToLifecycle();
        }
    }

    /**
     * 绑定到 Activity 的 DESTROY 事件
     *
     * @param activity RxAppCompatActivity
     * @param <T>      泛型
     * @return c_2 绑定函数
     */
    public static <T> c_2<T> bindActivity(RxAppCompatActivity activity) {
        // Only null is rejected; any non-null RxAppCompatActivity binds to DESTROY.
        if (activity == null) {
            throw new IllegalArgumentException("view isn't activity");
        }
        return activity.bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 按 IBaseView 绑定生命周期。
     * Activity/Fragment 绑定到各自的 DESTROY，其他使用 bindToLifecycle
     *
     * @param view IBaseView（须实现 ni.b_2）
     * @param <T>  泛型
     * @return c_2 绑定函数
     */
    public static <T> c_2<T> bindView(IBaseView view) {
        if (!(view instanceof ni.b_2)) {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
        // Activity is tested before Fragment. An ni.b_2 that is neither gets bindToLifecycle.
        if (view instanceof Activity) {
            return ((ni.b_2) view).bindUntilEvent(ActivityEvent.DESTROY);
        } else if (view instanceof Fragment) {
            return ((ni.b_2) view).bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            return ((ni.b_2) view).bindToLifecycle();
        }
    }

    /**
     * 优先绑定 view 生命周期，否则绑定 fragment 的 DESTROY 事件
     *
     * @param view IBaseView
     * @param fragment Fragment
     * @param <T>  泛型
     * @return c_2 绑定函数
     */
    public static <T> c_2<T> bindViewOrFragment(IBaseView view, Fragment fragment) {
        // Unlike bindView, an ni.b_2 view that is neither an Activity nor a Fragment is not bound
        // here; it falls through to fragment.
        if (view instanceof ni.b_2) {
            if (view instanceof Activity) {
                return ((ni.b_2) view).bindUntilEvent(ActivityEvent.DESTROY);
            } else if (view instanceof Fragment) {
                return ((ni.b_2) view).bindUntilEvent(FragmentEvent.DESTROY);
            }
        }
        if (fragment instanceof ni.b_2) {
            return ((ni.b_2) fragment).bindUntilEvent(FragmentEvent.DESTROY);
        }
        // Reached when neither argument can be bound, including when both are null.
        throw new IllegalArgumentException("view isn't activity or fragment");
    }
}
