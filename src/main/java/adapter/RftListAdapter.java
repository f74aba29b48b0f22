/*
 * RecyclerView adapter for a channel page list that holds items of any type T. refreshData
 * replaces or appends items and then refreshes every row. Every row is inflated from
 * item_rft_activity, and only RftActivityListResult items get their title and cover set; for other
 * types those views are not touched. Each bind installs a click listener that reports the row's
 * current position, the bound item and the view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.dao.model.response.rtf.RftActivityListResult;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.rft.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页的列表；样式 2 为活动行（封面、标题）
 */
public class RftListAdapter<T> extends RecyclerView.Adapter<RftListAdapter.Holder> {

    public static final int STYLE_ACTIVITY = 2;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    /**
     * Every position reports this single style as its view type, so changing it affects all rows.
     */
    private int itemStyle = STYLE_ACTIVITY;
    private OnItemClickListener<T> onItemClickListener;

    public RftListAdapter(Context context) {
        this.context = context;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * @param replace true 替换，false 追加
     */
    public void refreshData(boolean replace, List<T> list) {
        // With replace false the list is appended, so 10 items plus a page of 10 gives 20; the
        // list passed in must not be null, because addAll(null) throws.
        if (replace) {
            data.clear();
        }
        data.addAll(list);
        // All rows are rebound, even when items are only appended.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return itemStyle;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is the same for every view type.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rft_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = data.get(position);
        if (item instanceof RftActivityListResult) {
            RftActivityListResult activity = (RftActivityListResult) item;
            holder.title.setText(activity.getTitle());
            ImageLoader2.loadImage(context, holder.cover, AppFeatureConfig.getImageMode(), activity.getCover(),
                    R.drawable.vc_default_image_16_9);
        }
        // The position is read at tap time with getBindingAdapterPosition, because the row may
        // have moved since it was bound; the item is the one captured here.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition(), item, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View v);
    }

    /**
     * The cover and title views are looked up once when the holder is created, so binds do not
     * search the view tree.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
