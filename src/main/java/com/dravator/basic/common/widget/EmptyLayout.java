/*
 * A vertical, centered overlay that shows one state at a time: a progress bar while loading, a
 * caller-supplied image for the GIF loading state, and gray tip text for error, loading and
 * no-data states. setErrorType stores the state and toggles the three children's visibility. The
 * click listener installed in the constructor reads that state and forwards taps to the listener
 * from setOnLayoutClickListener only outside the loading states, so taps act as retry.
 */
package com.dravator.basic.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 / 无数据 / 网络错误 提示布局
 */
public class EmptyLayout extends LinearLayout {

    /**
     * State codes for setErrorType; any other value shows the layout with only the tip, whose text
     * is left unchanged.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA = 9;
    /** 直播 GIF 加载（图片由调用方设置） */
    public static final int LOADING_GIF = 24;
    /** 白底加载 */
    public static final int LOADING_WHITE = 25;

    private final ImageView img;
    private final ProgressBar progress;
    private final TextView tip;
    /**
     * errorState starts as HIDE_LAYOUT, but the constructor does not hide the view, so it stays
     * visible with an empty tip until setErrorType first runs.
     */
    private int errorState = HIDE_LAYOUT;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        img = new ImageView(context);
        progress = new ProgressBar(context);
        tip = new TextView(context);
        tip.setTextColor(Color.GRAY);
        tip.setGravity(Gravity.CENTER);
        addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        img.setVisibility(GONE);
        progress.setVisibility(GONE);
        // 加载中不响应点击，其余状态点击回调（重试）
        super.setOnClickListener(v -> {
            if (layoutClickListener != null && !isLoading()) {
                layoutClickListener.onClick(v);
            }
        });
    }

    public void setErrorType(int type) {
        errorState = type;
        // Only HIDE_LAYOUT hides the whole layout; e.g. NODATA shows just the tip "暂无数据",
        // LOADING_WHITE only the progress bar, LOADING_GIF only the image, NETWORK_LOADING the
        // progress bar plus "加载中…".
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        img.setVisibility(type == LOADING_GIF ? VISIBLE : GONE);
        progress.setVisibility(type == NETWORK_LOADING || type == LOADING_WHITE ? VISIBLE : GONE);
        tip.setVisibility(type == LOADING_GIF || type == LOADING_WHITE ? GONE : VISIBLE);
        // Only these three states set text, overwriting anything put on getTip() earlier; the
        // other states keep the current text.
        if (type == NETWORK_ERROR) {
            tip.setText("网络异常，点击重试");
        } else if (type == NETWORK_LOADING) {
            tip.setText("加载中…");
        } else if (type == NODATA) {
            tip.setText("暂无数据");
        }
    }

    public int getErrorState() {
        return errorState;
    }

    private boolean isLoading() {
        // The states in which the progress bar or image is showing; taps are ignored in all three.
        return errorState == NETWORK_LOADING || errorState == LOADING_GIF || errorState == LOADING_WHITE;
    }

    /**
     * Kept apart from setOnClickListener because the constructor already used that for the
     * filtering wrapper; calling setOnClickListener directly would replace the wrapper.
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    public ImageView getImg() {
        return img;
    }

    /**
     * 提示文字（EmptyViewEngine 用于自定义空/错误文案）
     */
    public TextView getTip() {
        return tip;
    }
}
