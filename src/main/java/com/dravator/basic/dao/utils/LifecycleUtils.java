package com.dravator.basic.dao.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.dravator.basic.dao.wrapper.IBaseView;

/**
 * RxJava2 compose绑定生命周期的工具类
 */
public class LifecycleUtils {

    /**
     * 按 Context 绑定生命周期。
     * Activity 绑定到 DESTROY，其他生命周期组件使用 bindToLifecycle
     *
     * @param context 实现了 LifecycleProvider 的组件
     * @param <T>     泛型
     * @return LifecycleTransformer 绑定函数
     */
    public static <T> LifecycleTransformer<T> bindLifecycle(Context context) {
        // Only contexts that implement LifecycleProvider are accepted; any other context throws
        // IllegalArgumentException.
        if (!(context instanceof LifecycleProvider)) {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
        // A Fragment is never a Context, so the else branch covers only non-Activity contexts.
        if (context instanceof Activity) {
            return ((LifecycleProvider) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return ((LifecycleProvider) context).bindToLifecycle();
        }
    }

    /**
     * 绑定到 Activity 的 DESTROY 事件
     *
     * @param activity RxAppCompatActivity
     * @param <T>      泛型
     * @return LifecycleTransformer 绑定函数
     */
    public static <T> LifecycleTransformer<T> bindActivity(RxAppCompatActivity activity) {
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
     * @param view IBaseView（须实现 LifecycleProvider）
     * @param <T>  泛型
     * @return LifecycleTransformer 绑定函数
     */
    public static <T> LifecycleTransformer<T> bindView(IBaseView view) {
        if (!(view instanceof LifecycleProvider)) {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
        // Activity is tested before Fragment. A LifecycleProvider that is neither gets bindToLifecycle.
        if (view instanceof Activity) {
            return ((LifecycleProvider) view).bindUntilEvent(ActivityEvent.DESTROY);
        } else if (view instanceof Fragment) {
            return ((LifecycleProvider) view).bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            return ((LifecycleProvider) view).bindToLifecycle();
        }
    }

    /**
     * 优先绑定 view 生命周期，否则绑定 fragment 的 DESTROY 事件
     *
     * @param view IBaseView
     * @param fragment Fragment
     * @param <T>  泛型
     * @return LifecycleTransformer 绑定函数
     */
    public static <T> LifecycleTransformer<T> bindViewOrFragment(IBaseView view, Fragment fragment) {
        // Unlike bindView, a LifecycleProvider view that is neither an Activity nor a Fragment is not bound
        // here; it falls through to fragment.
        if (view instanceof LifecycleProvider) {
            if (view instanceof Activity) {
                return ((LifecycleProvider) view).bindUntilEvent(ActivityEvent.DESTROY);
            } else if (view instanceof Fragment) {
                return ((LifecycleProvider) view).bindUntilEvent(FragmentEvent.DESTROY);
            }
        }
        if (fragment instanceof LifecycleProvider) {
            return ((LifecycleProvider) fragment).bindUntilEvent(FragmentEvent.DESTROY);
        }
        // Reached when neither argument can be bound, including when both are null.
        throw new IllegalArgumentException("view isn't activity or fragment");
    }
}
