/*
 * Builder takes the target and the retry callback. Every show method goes through show(), which
 * creates the overlay layer once and then only changes its state. showContent hides an existing
 * layer and shows the target again.
 */
package emptyload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.dravator.basic.common.widget.EmptyLayout;

/**
 * 目标 View 上的加载 / 空 / 错误 状态层。首次显示状态时把目标包进一个 FrameLayout，
 * 状态层盖在目标上；点击空或错误状态回调 retryListener。
 */
public class EmptyViewEngine {

    private final View target;
    private final Runnable retryListener;
    /**
     * Null until the first state is shown; calling showContent before that only makes the target
     * visible.
     */
    private EmptyLayout layer;

    private EmptyViewEngine(Builder builder) {
        target = builder.target;
        retryListener = builder.retryListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void showLoading() {
        show(EmptyLayout.NETWORK_LOADING);
    }

    public void showContent() {
        if (layer != null) {
            layer.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // The target is made visible again because every show() call hides it.
        target.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        showEmpty(0, null);
    }

    public void showEmpty(@DrawableRes int imgRes) {
        showEmpty(imgRes, null);
    }

    public void showEmpty(@DrawableRes int imgRes, String text) {
        // Passing 0 and null leaves the image and tip as EmptyLayout sets them for the NODATA
        // state.
        show(EmptyLayout.NODATA);
        if (imgRes != 0) {
            // show() has just run, so layer is not null here.
            layer.getImg().setImageResource(imgRes);
            layer.getImg().setVisibility(View.VISIBLE);
        }
        if (text != null) {
            layer.getTip().setText(text);
        }
    }

    public void showError(Object error) {
        show(EmptyLayout.NETWORK_ERROR);
    }

    private void show(int type) {
        if (layer == null) {
            // The target must already be attached to a ViewGroup parent at this point.
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must be removed before wrapping because a View can have only one parent;
            // the saved index and params put the wrapper exactly where the target was.
            parent.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(target.getContext());
            wrapper.addView(target, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layer = new EmptyLayout(target.getContext());
            layer.setOnLayoutClickListener(v -> {
                if (retryListener != null) {
                    retryListener.run();
                }
            });
            // The layer is added after the target, so it draws on top of it.
            wrapper.addView(layer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parent.addView(wrapper, index, params);
        }
        layer.setErrorType(type);
        // INVISIBLE rather than GONE keeps the target's space in the wrapper.
        target.setVisibility(View.INVISIBLE);
    }

    public static class Builder {
        private View target;
        private Runnable retryListener;

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder retryListener(Runnable retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        public EmptyViewEngine build() {
            return new EmptyViewEngine(this);
        }
    }
}
