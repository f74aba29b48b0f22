/*
 * Plain RecyclerView adapter shared by the leader card styles; subclasses pass only a row layout.
 * It keeps its own copy of the leaders, caps how many rows are shown, binds the name and an
 * optional avatar, and forwards row taps. setData refreshes the list but setCount does not, so
 * call setCount before setData, or refresh afterwards, for a new cap to show.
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
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 领导卡片里的领导：头像和姓名，显示前 count 位；行布局由子类给出
 */
public abstract class LeaderListAdapter extends RecyclerView.Adapter<XYBaseViewHolder> {

    public interface OnLeaderClickListener {
        void onLeaderClick(int position, Object item, View view);
    }

    private final Context context;
    private final int layoutRes;
    private final List<LeaderBean> data = new ArrayList<>();
    /**
     * Starts at 0, so no rows show until setCount is given a positive value.
     */
    private int count;
    private OnLeaderClickListener onLeaderClickListener;

    public LeaderListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<LeaderBean> list) {
        // The leaders are copied into the adapter's own list, so later changes to the caller's
        // list do not reach it; a null list clears it.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnLeaderClickListener(OnLeaderClickListener listener) {
        onLeaderClickListener = listener;
    }

    @NonNull
    @Override
    public XYBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XYBaseViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XYBaseViewHolder holder, int position) {
        LeaderBean leader = data.get(position);
        holder.setText(R.id.tv_leader_name, leader.getLeaderName());
        // Lets a row layout without iv_leader_icon bind only the name.
        ImageView icon = holder.getViewOrNull(R.id.iv_leader_icon);
        if (icon != null) {
            ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), context, icon, leader.getLeaderIcon());
        }
        // The position is read at tap time because the row may have moved since binding, and it is
        // RecyclerView.NO_POSITION while the row is being removed; the item passed is the one
        // captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (onLeaderClickListener != null) {
                onLeaderClickListener.onLeaderClick(holder.getBindingAdapterPosition(), leader, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, a count of 3 with 5 leaders shows 3 rows, and a count of 5 with 2 leaders
        // shows 2.
        return Math.min(count, data.size());
    }
}
