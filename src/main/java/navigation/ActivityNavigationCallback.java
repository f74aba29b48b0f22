/*
 * On arrival, finishes the starting context when it is an Activity whose class differs from the
 * route's destination; found, lost and interrupt do nothing.
 */
package navigation;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 跳转到达后关闭发起的页面（目标就是它本身时不关闭）
 */
public class ActivityNavigationCallback implements NavigationCallback {

    private final Context context;

    public ActivityNavigationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
        // Classes are compared, not instances, so navigating to another page of the same class
        // keeps the current page open.
        if (context instanceof Activity && context.getClass() != postcard.getDestination()) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
