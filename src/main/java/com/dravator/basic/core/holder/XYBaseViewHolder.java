/*
 * Row holder used by the list adapters. It keeps the view's Context and adds helpers to find
 * views, load images and map the adapter position to a data index.
 */
package com.dravator.basic.core.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.dao.utils.AppFeatureConfig;

/**
 * 列表行的 ViewHolder
 */
public class XYBaseViewHolder extends BaseViewHolder {

    public Context mContext;

    public XYBaseViewHolder(View view) {
        super(view);
        mContext = view.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        Context context = mContext;
        // An Activity is itself a ContextWrapper, so the loop stops there; before that, it unwraps
        // base contexts until one is an Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * 布局里没有时为 null
     */
    public TextView getTextView(int id) {
        return getViewOrNull(id);
    }

    /**
     * Unlike getTextView, this method and setImgView go through getView, so the id must exist in
     * the layout.
     */
    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImgView(int id, String url, int placeholderRes, int errorRes) {
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), mContext, getView(id), url, 0, null, placeholderRes, errorRes);
    }

    /**
     * 数据下标：适配器中的位置减去列表头的个数
     */
    public int getItemPosition() {
        // Only a BaseQuickAdapter has header views to subtract; e.g. adapter position 5 with 2
        // headers gives data index 3. An unbound holder's NO_POSITION (-1) yields a negative
        // index.
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        int headers = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount() : 0;
        return getBindingAdapterPosition() - headers;
    }
}
