/*
 * Sets a 12dp left offset on every item and a matching right offset on the final one.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.common.utils.DimenUtils;

/**
 * 横向列表的间距：每个卡片左边留 12dp，最后一个右边也留
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration(Context context) {
        space = (int) DimenUtils.dpToPx(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        // Example: with 5 items, only position 4 also gets the right offset, so the row ends with
        // the same gap it starts with.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
