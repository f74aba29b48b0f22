/*
 * Keeps one app-wide overlay window at a time. Builder collects the view, size, position and move
 * options, and build() removes any shown window before making the new one current. show() adds the
 * DragLayout container that wraps the view to the system WindowManager as a non-focusable overlay.
 * In drag mode DragLayout takes over a touch once it passes the touch slop and moves the window.
 * Static dismiss() removes the current window but keeps it as current, so show() can add it again.
 */
package floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 应用唯一的悬浮窗（系统悬浮窗层）：在 x、y（px）处放一个给定大小的 View；
 * moveType 2 可拖动，snapToEdge 时松手贴到左右边
 */
public class FloatWindowManager {

    public static final int MOVE_TYPE_DRAG = 2;

    /**
     * Set by each build(); dismiss() does not clear it.
     */
    private static FloatWindowManager current;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final DragLayout container;
    private final View view;
    private final int moveType;
    private final boolean snapToEdge;
    /**
     * Guards addView and removeView so each runs once per show and dismiss pair; position updates
     * are sent only while attached.
     */
    private boolean showing;

    private FloatWindowManager(Builder builder) {
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        view = builder.view;
        moveType = builder.moveType;
        snapToEdge = builder.snapToEdge;
        // An application overlay needs the draw-over-other-apps permission and API 26 or later;
        // without them addView fails.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // A non-focusable window leaves key input with the app underneath while touches on the
        // window still reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // TOP|START gravity makes x and y pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        container = new DragLayout(builder.context);
        // A View can have only one parent, so it is detached before going into the container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static Builder with(Context context) {
        // The builder keeps the application context, so the window is not tied to one Activity's
        // lifetime.
        return new Builder(context.getApplicationContext());
    }

    /**
     * 最近一次 build 的悬浮窗
     */
    public static FloatWindowManager get() {
        return current;
    }

    public static boolean isShowing() {
        return current != null && current.showing;
    }

    public static void dismiss() {
        if (isShowing()) {
            // Removes the container, which is the view show() actually added.
            current.windowManager.removeView(current.container);
            current.showing = false;
        }
    }

    public void show() {
        // Repeated show() calls add the container only once.
        if (!showing) {
            windowManager.addView(container, params);
            showing = true;
        }
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width;
        private int height;
        private int x;
        private int y;
        /**
         * MOVE_TYPE_DRAG enables dragging; any other value keeps the window fixed.
         */
        private int moveType;
        private boolean snapToEdge;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setSnapToEdge(boolean snapToEdge) {
            this.snapToEdge = snapToEdge;
            return this;
        }

        /**
         * 替换之前的悬浮窗
         */
        public void build() {
            // The old window leaves the screen before the new one replaces it as current; the new
            // window is not shown until show() is called.
            dismiss();
            current = new FloatWindowManager(this);
        }
    }

    /**
     * 拖动超过系统的触摸阈值后移动窗口，点击仍交给里面的 View
     */
    private class DragLayout extends FrameLayout {
        /**
         * Minimum finger travel in px before a touch counts as a drag.
         */
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Records the finger's raw screen position and the window position at touch down;
            // every later move is applied as an offset from these.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
            }
            // Intercepting only past the slop lets taps reach the child. Example: with a slop of
            // 16 px, a move of 10 px right and 10 px down is about 14.1 px and stays a tap, while
            // 12 and 12 is about 17 px and starts the drag.
            return moveType == MOVE_TYPE_DRAG && event.getAction() == MotionEvent.ACTION_MOVE
                    && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Raw coordinates are used because the window itself moves, so view-relative
            // coordinates would shift under the finger.
            params.x = startX + (int) (event.getRawX() - downX);
            params.y = startY + (int) (event.getRawY() - downY);
            if (event.getAction() == MotionEvent.ACTION_UP && snapToEdge) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Example: on a 1080 px screen, a 300 px wide window at x 500 has its centre at
                // 650, which is not left of 540, so x becomes 780; at x 100 the centre is 250 and
                // x snaps to 0.
                params.x = params.x + params.width / 2 < screenWidth / 2 ? 0 : screenWidth - params.width;
            }
            // The update is skipped while the window is not attached, since updateViewLayout needs
            // a view that has been added.
            if (showing) {
                windowManager.updateViewLayout(this, params);
            }
            // Consumes every event of a gesture once it has been intercepted.
            return true;
        }
    }
}
