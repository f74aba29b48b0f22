/*
 * Base for BaseQuickAdapter lists whose rows use XYBaseViewHolder. It also stores a callback for
 * clicks on a single view inside a row, which owners set and binders can fetch through the getter.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.holder.XYBaseViewHolder;

/**
 * 列表适配器基类：行里单个控件的点击交给 ItemViewClickListener
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, XYBaseViewHolder> {

    public interface ItemViewClickListener {
        void itemViewClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Stays null until setItemViewClickListener is called, so whoever reads it must check for null
     * before calling it.
     */
    private ItemViewClickListener itemViewClickListener;

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ItemViewClickListener getItemViewClickListener() {
        return itemViewClickListener;
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        itemViewClickListener = listener;
    }

    @NonNull
    @Override
    protected XYBaseViewHolder createBaseViewHolder(@NonNull View view) {
        // Overriding this makes every row holder an XYBaseViewHolder wrapping the inflated view.
        return new XYBaseViewHolder(view);
    }
}
