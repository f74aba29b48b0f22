/*
 * Derives each item's offsets from its span index and from whether it sits in the first or last
 * line. A manager that is not a GridLayoutManager is treated as one vertical span.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：条目之间为 spacing，四周为 edge（像素）
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int edge;

    public GridSpacingDecoration(int spacing, int edge) {
        this.spacing = spacing;
        this.edge = edge;
    }

    public GridSpacingDecoration(int spacing) {
        this(spacing, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        boolean vertical = !(lm instanceof GridLayoutManager) || ((GridLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        int span = position % spans;
        boolean firstLine = position < spans;
        // With 7 items and 3 spans, (7 - 1) / 3 = 2, so only position 6 is in the last line and
        // gets edge after it.
        boolean lastLine = position / spans == (state.getItemCount() - 1) / spans;
        // 每格在横跨方向分得的留白相同，相邻两格之间合计为 spacing
        int share = (2 * edge + (spans - 1) * spacing) / spans;
        // Example: 3 spans, spacing 10 and edge 20 give share 20, with start/end of 20/0, 10/10
        // and 0/20. With one span, start and end both equal edge.
        int start = edge + span * (spacing - share);
        int end = share - start;
        // Each later line gets spacing before it, so the gap between two rows is counted once.
        int before = firstLine ? edge : spacing;
        int after = lastLine ? edge : 0;
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
