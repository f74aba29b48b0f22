/*
 * Answers the WebViewCallbackClient calls for one WebView by passing touch and scroll work to that
 * view's super_ methods, which give its default handling. onTouchEvent is the only method that
 * adds a step. A WebTouchListener sees DOWN, UP and CANCEL first, and by returning true it
 * consumes the event before the page gets it.
 */
package webview;

import android.view.MotionEvent;
import android.view.View;

import com.dravator.basic.core.base.WebTouchListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * X5 网页的事件回调：按下、抬起（或取消）时通知 WebTouchListener，其余交回网页自身处理
 */
public class TouchCallbackClient implements WebViewCallbackClient {

    /**
     * The view whose super_ methods supply the default behaviour; it is fixed at construction.
     */
    private final WebView webView;
    /**
     * Can be set at any time; while it is null, every touch goes straight to the WebView.
     */
    private WebTouchListener touchListener;

    public TouchCallbackClient(WebView webView) {
        this.webView = webView;
    }

    public void setTouchListener(WebTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        if (touchListener != null) {
            // getActionMasked strips the pointer index, so multi-touch events still match the
            // action constants.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && touchListener.onTouchDown(event)) {
                return true;
            }
            // CANCEL is treated like UP, so the listener also hears when a gesture ends without a
            // lift.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchListener.onTouchUp(event)) {
                return true;
            }
        }
        // Reached with no listener, for other actions such as MOVE, or when the listener returns
        // false.
        return webView.super_onTouchEvent(event);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return webView.super_dispatchTouchEvent(event);
    }

    @Override
    public void computeScroll(View view) {
        webView.super_computeScroll();
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return webView.super_onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        webView.super_onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void invalidate() {
    }
}
