/*
 * Adapts a channel's header blocks for a RecyclerView, using each ChannelHeaderData's type as its
 * view type. The constructor maps each type to a layout and a binder. onCreateDefViewHolder
 * inflates the mapped layout, or reuses a View supplied through putHeaderView, and both convert
 * overloads hand binding to that type's binder. putHeaderView and putHeader add a block only when
 * no block of that type exists; they, updateHeader and removeByType all find blocks by type with a
 * linear scan. Binders are constructed with this adapter, which carries the current channel and
 * the shared ChannelStyle.
 */
package dk;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.ActivityCountdownHolder;
import com.dravator.basic.core.holder.BaseChannelHeaderHolder;
import com.dravator.basic.core.holder.ChannelListHolder;
import com.dravator.basic.core.holder.ServiceNavigationHolder;
import com.dravator.basic.core.holder.TopNewsStyle10Holder;
import com.dravator.basic.core.holder.TopNewsStyle1Holder;
import com.dravator.basic.core.holder.TopNewsStyle2Holder;
import com.dravator.basic.core.holder.TopNewsStyle3Holder;
import com.dravator.basic.core.holder.TopNewsStyle4Holder;
import com.dravator.basic.core.holder.TopNewsStyle5Holder;
import com.dravator.basic.core.holder.TopNewsStyle6Holder;
import com.dravator.basic.core.holder.TopNewsStyle7Holder;
import com.dravator.basic.core.holder.TopNewsStyle8Holder;
import com.dravator.basic.core.holder.TopNewsSyHolder;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import java.util.List;

/**
 * 频道头部的各个区块（ChannelHeaderData），每种区块类型一个绑定器；
 * 也可放一个现成的 View（如轮播）作为某种类型的区块
 */
public class ChannelAdapter extends BaseQuickAdapter<ChannelHeaderData, XYBaseViewHolder> {

    public static final int TYPE_SY = 20000;
    public static final int TYPE_TOP_NEWS_5 = 20009;
    public static final int TYPE_TOP_NEWS_5_ALTERNATE = 20012;
    /**
     * 卡片（新闻列表，每条一张卡片）
     */
    public static final int TYPE_CARDS = 20019;
    public static final int TYPE_COUNTDOWN = 20020;
    public static final int TYPE_TOP_NEWS_8 = 20022;
    public static final int TYPE_CHANNELS = 20026;
    /**
     * 要闻样式 N 的区块类型为 TYPE_TOP_NEWS + N
     */
    public static final int TYPE_TOP_NEWS = 20030;

    /**
     * Holds one binder per block type; several types can share one binder instance, as the style
     * 1, 3, 5 and 8 types do.
     */
    private final SparseArray<BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData>> binders = new SparseArray<>();
    /**
     * Holds the layout per block type; it is only read for types that have no entry in
     * headerViews.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    /**
     * Holds Views supplied from outside, keyed by block type; these take precedence over layouts
     * when holders are created.
     */
    private final SparseArray<View> headerViews = new SparseArray<>();
    private final ChannelStyle channelStyle = new ChannelStyle();
    private ChannelBean channel;

    public ChannelAdapter(Context context) {
        // The layout id is 0 because each view type supplies its own layout in
        // onCreateDefViewHolder.
        super(0);
        int topNews = R.layout.news_header_top_news;
        TopNewsStyle1Holder style1 = new TopNewsStyle1Holder(this);
        // These three numeric types share the style 1 binder and layout with TYPE_TOP_NEWS + 1.
        for (int type : new int[]{20005, 20006, 20018, TYPE_TOP_NEWS + 1}) {
            register(type, topNews, style1);
        }
        register(TYPE_TOP_NEWS + 2, topNews, new TopNewsStyle2Holder(this));
        TopNewsStyle3Holder style3 = new TopNewsStyle3Holder(this);
        register(TYPE_TOP_NEWS + 3, topNews, style3);
        // Card lists reuse the style 3 binder instance.
        register(TYPE_CARDS, topNews, style3);
        register(TYPE_TOP_NEWS + 4, topNews, new TopNewsStyle4Holder(this));
        TopNewsStyle5Holder style5 = new TopNewsStyle5Holder(this);
        for (int type : new int[]{TYPE_TOP_NEWS_5, TYPE_TOP_NEWS_5_ALTERNATE, TYPE_TOP_NEWS + 5}) {
            register(type, topNews, style5);
        }
        register(TYPE_TOP_NEWS + 6, topNews, new TopNewsStyle6Holder(this));
        register(TYPE_TOP_NEWS + 7, topNews, new TopNewsStyle7Holder(this));
        TopNewsStyle8Holder style8 = new TopNewsStyle8Holder(this);
        register(TYPE_TOP_NEWS_8, topNews, style8);
        register(TYPE_TOP_NEWS + 8, topNews, style8);
        // No style 9 is registered, so getTopNewsType(9) falls back to style 1.
        register(TYPE_TOP_NEWS + 10, topNews, new TopNewsStyle10Holder(this));
        register(TYPE_SY, R.layout.news_header_list, new TopNewsSyHolder(this));
        register(TYPE_COUNTDOWN, R.layout.news_header_countdown, new ActivityCountdownHolder(this));
        register(TYPE_CHANNELS, R.layout.news_header_list, new ChannelListHolder(this));
        // This type comes from app configuration; if it equals a type registered above,
        // SparseArray.put replaces that entry with this one.
        register(AppFeatureConfig.getServiceNavigationTypeAndroid(), R.layout.news_header_list, new ServiceNavigationHolder(this));
    }

    /**
     * Writes both maps under the same key, so every registered type has a layout and a binder.
     */
    private void register(int type, int layoutRes, BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> binder) {
        layouts.put(type, layoutRes);
        binders.put(type, binder);
    }

    /**
     * 要闻样式（1-10）的区块类型；没有这种样式时用样式 1
     */
    public int getTopNewsType(int style) {
        // Example: style 7 gives 20037; style 9 has no binder and gives 20031.
        return binders.get(TYPE_TOP_NEWS + style) != null ? TYPE_TOP_NEWS + style : TYPE_TOP_NEWS + 1;
    }

    /**
     * 把 view 作为 type 类型的区块（放在最前）
     */
    public void putHeaderView(int type, View view) {
        // The view is stored even when a block of this type already exists, so holders created
        // later for this type use the new view.
        headerViews.put(type, view);
        if (getPositionByType(type) == null) {
            // A placeholder with null content is inserted at position 0; the supplied view carries
            // the content.
            addData(0, new ChannelHeaderData(type, null));
        }
    }

    /**
     * 加入区块；已有同类型的区块时 replace 为 true 就替换它
     */
    public void putHeader(boolean replace, ChannelHeaderData data) {
        Integer position = getPositionByType(data.getType());
        if (position == null) {
            // New types are appended after the existing blocks.
            addData(data);
        } else if (replace) {
            setData(position, data);
        }
    }

    /**
     * 加入或替换同类型的区块
     */
    public void updateHeader(ChannelHeaderData data) {
        putHeader(true, data);
    }

    public void removeByType(int type) {
        Integer position = getPositionByType(type);
        if (position != null) {
            removeAt(position);
        }
    }

    /**
     * Returns the first index with that type, or null when there is none.
     */
    public Integer getPositionByType(int type) {
        List<ChannelHeaderData> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == type) {
                return i;
            }
        }
        return null;
    }

    public List<ChannelHeaderData> getHeaderList() {
        return getData();
    }

    public ChannelStyle getChannelStyle() {
        return channelStyle;
    }

    /**
     * Returns the same instance as getChannelStyle.
     */
    public ChannelStyle getPageStyle() {
        return channelStyle;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Because the block type is the view type, blocks of different types never share recycled
        // holders.
        return getItem(position).getType();
    }

    @NonNull
    @Override
    protected XYBaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = headerViews.get(viewType);
        if (view != null) {
            // A View can have only one parent, so it is detached from any earlier parent before it
            // is wrapped again; adding it while attached would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new XYBaseViewHolder(view);
        }
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    @NonNull
    @Override
    protected XYBaseViewHolder createBaseViewHolder(@NonNull View view) {
        return new XYBaseViewHolder(view);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, ChannelHeaderData item) {
        // Types with no registered binder, such as a block whose content is a supplied View, are
        // not bound.
        if (binders.get(item.getType()) != null) {
            binders.get(item.getType()).bindData(holder, item, holder.getItemPosition());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, ChannelHeaderData item, @NonNull List<?> payloads) {
        // The payload path lets a binder refresh part of a block without a full rebind.
        if (binders.get(item.getType()) != null) {
            binders.get(item.getType()).bindDataPayloads(holder, item, holder.getItemPosition(), (List<Object>) payloads);
        }
    }

    /**
     * 区块的外观：卡片列表（列表样式 2）的区块为白底
     */
    public static class ChannelStyle {

        public int getBackground() {
            // Example: list style 2 gives Color.WHITE; any other style gives 0, which
            // TopNewsAdapter treats as no background.
            return AppThemeInstance.getInstance().getThemeConfig().getListStyle() == 2 ? Color.WHITE : 0;
        }
    }
}
