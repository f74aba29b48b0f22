/*
 * A RelativeLayout that clips what its children draw to a rounded rectangle when setRadius is
 * given a positive value.
 */
package com.dravator.xinhuasdk.widget.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角 RelativeLayout：子 View 按圆角裁剪
 */
public class RCRelativeLayout extends RelativeLayout {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int radius;

    /**
     * Only the XML constructor exists, so the layout is built by inflation.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius 圆角（像素）
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // Clipping in dispatchDraw affects the children only; the layout's own background is
            // drawn before this and stays square.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
