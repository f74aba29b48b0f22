/*
 * Shows a news feed with many kinds of row through one BaseQuickAdapter. getItemType maps each
 * NewsItemBean to an int view type, and that type is the key to two parallel tables filled by
 * register: a layout resource and a BaseChannelHeaderHolder binder. Creating a view looks up the
 * layout, while full and partial binds go to the binder for the holder's view type. Each binder is
 * built with this adapter, so it can reach the channel, the video tag bean, moduleType and the
 * auto-play setting kept here. Subclasses can add or replace view types by calling register.
 */
package adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.BaseChannelHeaderHolder;
import com.dravator.basic.core.holder.LeaderCardHolder;
import com.dravator.basic.core.holder.LeaderStyleCardHolder;
import com.dravator.basic.core.holder.MultiTvChannelStyleHolder;
import com.dravator.basic.core.holder.NewsAdvertPictureHolder;
import com.dravator.basic.core.holder.NewsAdvertVideoHolder;
import com.dravator.basic.core.holder.NewsNoPicHolder;
import com.dravator.basic.core.holder.NewsRecommendFlashCKHolder;
import com.dravator.basic.core.holder.NewsRecommendFlashDGHotHolder;
import com.dravator.basic.core.holder.NewsRecommendFlashHolder;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import java.util.List;

/**
 * 新闻列表：按条目选行类型，每种行类型一个绑定器和一个布局
 */
public class NewsAdapter extends BaseRecyclerAdapter<NewsItemBean> {

    /**
     * Payload markers for partial refresh. The payload form of convert passes them unchanged to
     * the row's binder, which decides what each one does.
     */
    public static final int PAYLOAD_THEME_CHANGE = 1001;
    public static final int PAYLOAD_THEME_REFRESH = 1002;
    public static final int PAYLOAD_ITEM_CHANGED = 1003;
    public static final int PAYLOAD_LIST_UPDATE = 1004;

    /**
     * 样式卡片（contentType 20）的样式 StyleCardBean.style；其他值按快讯
     */
    public static final int CARD_FLASH = 0;
    public static final int CARD_FLASH_CK = 1;
    public static final int CARD_HOT = 2;
    public static final int CARD_LEADER = 3;
    public static final int CARD_MULTI_TV = 4;

    /**
     * Style cards use view types from TYPE_CARD upward (for example 10 to 14), which keeps them
     * apart from the fixed types 0 to 5.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_PINNED = 2;
    public static final int TYPE_LEADER_CARD = 3;
    public static final int TYPE_ADVERT_PICTURE = 4;
    public static final int TYPE_ADVERT_VIDEO = 5;
    /**
     * 样式卡片：TYPE_CARD + 样式
     */
    public static final int TYPE_CARD = 10;

    /**
     * 107：行可关闭；111：显示点赞数
     */
    public int moduleType;
    /**
     * Protected so that subclasses can read the style passed to setItemStyle.
     */
    protected int itemStyle;
    private boolean firstChannel;
    private ChannelBean channelBean;
    private NewsItemBean videoTagBean;
    /**
     * Both tables use the same view-type key, and every type that getItemType can return must be
     * present in both; register keeps them in step.
     */
    private final SparseArray<BaseChannelHeaderHolder<?, XYBaseViewHolder, NewsItemBean>> binders = new SparseArray<>();
    private final SparseIntArray layouts = new SparseIntArray();

    public NewsAdapter() {
        // The layout id 0 is a placeholder, because each row's layout comes from the layouts table
        // by view type rather than from one item layout.
        super(0);
        register(TYPE_NEWS, R.layout.news_item_no_pic, new NewsNoPicHolder(this));
        register(TYPE_LEADER_CARD, R.layout.news_item_leader_card, new LeaderCardHolder(this));
        register(TYPE_ADVERT_PICTURE, R.layout.news_item_advert_picture, new NewsAdvertPictureHolder(this));
        register(TYPE_ADVERT_VIDEO, R.layout.news_item_advert_video, new NewsAdvertVideoHolder(this));
        register(TYPE_CARD + CARD_FLASH, R.layout.news_item_flash, new NewsRecommendFlashHolder(this));
        register(TYPE_CARD + CARD_FLASH_CK, R.layout.news_item_flash_ck, new NewsRecommendFlashCKHolder(this));
        register(TYPE_CARD + CARD_HOT, R.layout.news_item_flash_hot, new NewsRecommendFlashDGHotHolder(this));
        register(TYPE_CARD + CARD_LEADER, R.layout.news_item_leader_style_card, new LeaderStyleCardHolder(this));
        register(TYPE_CARD + CARD_MULTI_TV, R.layout.news_item_multi_tv, new MultiTvChannelStyleHolder(this));
    }

    /**
     * Calling register again with the same type replaces both its layout and its binder, because
     * put overwrites an existing key.
     */
    protected void register(int type, int layoutRes, BaseChannelHeaderHolder<?, XYBaseViewHolder, NewsItemBean> binder) {
        layouts.put(type, layoutRes);
        binders.put(type, binder);
    }

    /**
     * Checks run in a fixed order: content type 6000 beats an advert, an advert beats a style
     * card, and anything else is a plain news row. For example, contentType 20 with style 3 gives
     * 13, the leader style card, while style 7 gives 17, which is not registered, so the row falls
     * back to 10, the flash card.
     */
    public int getItemType(NewsItemBean item) {
        if (item.getContentType() == 6000) {
            return TYPE_LEADER_CARD;
        }
        if (item.getAdvertBean() != null) {
            // An advert with an empty or null video URL is shown as a picture advert, and
            // otherwise as a video advert.
            return TextUtils.isEmpty(item.getAdvertBean().getVideoUrl()) ? TYPE_ADVERT_PICTURE : TYPE_ADVERT_VIDEO;
        }
        if (item.getContentType() == 20 && item.getStyleCardBean() != null) {
            int type = TYPE_CARD + item.getStyleCardBean().getStyle();
            return binders.get(type) != null ? type : TYPE_CARD + CARD_FLASH;
        }
        return TYPE_NEWS;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is worked out again from the item on every call, so changing an item's
        // fields can change its row kind on the next refresh.
        return getItemType(getItem(position));
    }

    @NonNull
    @Override
    protected XYBaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unregistered view type would read layout 0 here, which is why getItemType falls back
        // to registered types only.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item) {
        // The holder's view type is the one it was created with, so the binder chosen always
        // matches the inflated layout.
        binders.get(holder.getItemViewType()).bindData(holder, item, holder.getItemPosition());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item, @NonNull List<?> payloads) {
        // The library hands over payloads as a List of unknown type; the cast passes the same list
        // to the binder unchanged.
        binders.get(holder.getItemViewType()).bindDataPayloads(holder, item, holder.getItemPosition(), (List<Object>) payloads);
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    /**
     * 列表里播放器的 tag 取它的 id（所在页面的 getVideoPlayerTag()）
     */
    public NewsItemBean getVideoTagBean() {
        return videoTagBean;
    }

    public void setVideoTagBean(NewsItemBean videoTagBean) {
        this.videoTagBean = videoTagBean;
    }

    /**
     * 不自动播放时，列表里的视频只显示封面
     */
    public boolean isUnPlay() {
        // Read from AppFeatureConfig on each call, so it tracks the current auto-play setting.
        return !AppFeatureConfig.isAutoPlay();
    }

    public void setFirstChannel(boolean firstChannel) {
        this.firstChannel = firstChannel;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }
}
