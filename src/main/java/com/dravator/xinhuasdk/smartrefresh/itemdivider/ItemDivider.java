/*
 * A RecyclerView decoration that reserves and paints gaps between items along a linear list's
 * axis, with an optional leading gap and an optional trailing gap. Builder gathers the colour or
 * drawable, thickness, margins, providers and the first and last flags. The constructor turns
 * missing values into defaults, including constant providers. getItemOffsets reserves each gap
 * through DividerSizeProvider. onDraw paints the drawable into the same gap, inset on the cross
 * axis by the SizeProvider margins.
 */
package com.dravator.xinhuasdk.smartrefresh.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线 / 间距：沿 LinearLayoutManager 的方向画在相邻项之间（可选首、尾），
 * 颜色或 drawable，两端可留边距；默认透明，即只留间距。
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    /**
     * 分割线两端的边距（竖向列表为左右，横向列表为上下）
     */
    public interface SizeProvider {
        int leftMargin(int position, RecyclerView parent);

        int rightMargin(int position, RecyclerView parent);
    }

    /**
     * 第 position 项之后分割线的粗细
     */
    public interface DividerSizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final Drawable drawable;
    private final DividerSizeProvider sizeProvider;
    private final SizeProvider marginProvider;
    private final boolean showFirst;
    private final boolean showLast;

    private ItemDivider(Builder b) {
        // A drawable set on the builder wins over the colour. Without one, the colour, transparent
        // by default, fills a ColorDrawable.
        drawable = b.drawable != null ? b.drawable : new ColorDrawable(b.color);
        // A negative size means the size is derived from the larger intrinsic side, with a minimum
        // of 1px. A ColorDrawable reports -1 for both sides, so a colour alone gives 1px; a
        // drawable 2px tall and 0 wide gives 2.
        int size = b.size >= 0 ? b.size : Math.max(1, Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()));
        // Captured as a local so the lambda returns the same fixed thickness for every position.
        sizeProvider = b.sizeProvider != null ? b.sizeProvider : (position, parent) -> size;
        int margin = b.margin;
        marginProvider = b.marginProvider != null ? b.marginProvider : new SizeProvider() {
            @Override
            public int leftMargin(int position, RecyclerView parent) {
                return margin;
            }

            @Override
            public int rightMargin(int position, RecyclerView parent) {
                return margin;
            }
        };
        showFirst = b.showFirst;
        showLast = b.showLast;
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any manager other than LinearLayoutManager, or none, counts as vertical.
        // GridLayoutManager extends LinearLayoutManager, so its orientation is used.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    private boolean hasAfter(int position, RecyclerView parent) {
        // With 5 items, positions 0 to 3 get a trailing gap, and position 4 gets one only with
        // showLast.
        return showLast || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position keeps the zero offsets that RecyclerView passes in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only position 0 can get a leading gap, sized by the provider for position 0; every other
        // gap sits after its item.
        int before = position == 0 && showFirst ? sizeProvider.dividerSize(position, parent) : 0;
        int after = hasAfter(position, parent) ? sizeProvider.dividerSize(position, parent) : 0;
        // Vertical lists put the gaps above and below items; horizontal lists put them left and
        // right.
        if (isVertical(parent)) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        // Only attached children are walked, so dividers are drawn for visible items only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Thickness and margins are read per position, so providers can vary them item by
            // item.
            int size = sizeProvider.dividerSize(position, parent);
            int start = marginProvider.leftMargin(position, parent);
            int end = marginProvider.rightMargin(position, parent);
            if (vertical) {
                // The cross-axis span runs between the padding edges, shortened by the left and
                // right margins.
                int left = parent.getPaddingLeft() + start;
                int right = parent.getWidth() - parent.getPaddingRight() - end;
                // Adding the translation keeps the divider attached to an item that is being
                // animated.
                int bottom = child.getBottom() + (int) child.getTranslationY();
                if (hasAfter(position, parent)) {
                    draw(c, left, bottom, right, bottom + size);
                }
                if (position == 0 && showFirst) {
                    int top = child.getTop() + (int) child.getTranslationY();
                    // The leading divider fills the gap reserved above item 0, from top minus size
                    // up to top.
                    draw(c, left, top - size, right, top);
                }
            } else {
                int top = parent.getPaddingTop() + start;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - end;
                int right = child.getRight() + (int) child.getTranslationX();
                if (hasAfter(position, parent)) {
                    draw(c, right, top, right + size, bottom);
                }
                if (position == 0 && showFirst) {
                    int left = child.getLeft() + (int) child.getTranslationX();
                    draw(c, left - size, top, left, bottom);
                }
            }
        }
    }

    /**
     * One drawable is shared by every divider, so its bounds are reset before each draw call.
     */
    private void draw(Canvas c, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private int color = Color.TRANSPARENT;
        /**
         * -1 marks an unset size for the constructor to derive.
         */
        private int size = -1;
        private int margin;
        private DividerSizeProvider sizeProvider;
        private SizeProvider marginProvider;
        private boolean showFirst;
        private boolean showLast;

        public Builder(Context context) {
            this.context = context;
        }

        /** 粗细（px） */
        public Builder size(int px) {
            size = px;
            return this;
        }

        public Builder sizeResId(@DimenRes int resId) {
            return size(context.getResources().getDimensionPixelSize(resId));
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(@ColorRes int resId) {
            return color(ContextCompat.getColor(context, resId));
        }

        public Builder drawable(@DrawableRes int resId) {
            drawable = ContextCompat.getDrawable(context, resId);
            return this;
        }

        /** 两端边距（px） */
        public Builder margin(int px) {
            margin = px;
            return this;
        }

        public Builder marginProvider(SizeProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder sizeProvider(DividerSizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        public Builder showFirstDivider() {
            showFirst = true;
            return this;
        }

        public Builder showLastDivider() {
            showLast = true;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return new ItemDivider(this);
        }
    }
}
