/*
 * Binds a header row showing services in a five-column grid. bindData keeps one ServiceAdapter per
 * RecyclerView and replaces its list on every bind. ServiceAdapter draws each NewsItemBean's
 * ServiceBean as a name plus an icon, which is either a bundled drawable or a loaded image.
 */
package com.dravator.basic.core.holder;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import dk.ChannelAdapter;
import ok.AdvertRouter;

/**
 * 服务导航：服务条目（contentType 21）的格子，点击打开服务
 */
public class ServiceNavigationHolder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {

    public ServiceNavigationHolder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        RecyclerView list = holder.findViewById(R.id.rv_list);
        ServiceAdapter services = (ServiceAdapter) list.getAdapter();
        // Set up only when the recycled row has no adapter yet; a click reads the tapped
        // NewsItemBean's ServiceBean and opens it through AdvertRouter.
        if (services == null) {
            list.setLayoutManager(new GridLayoutManager(holder.getContext(), 5));
            services = new ServiceAdapter();
            services.setOnItemClickListener((adapter, view, i) ->
                    AdvertRouter.openService(view.getContext(), ((NewsItemBean) adapter.getItem(i)).getServiceBean()));
            list.setAdapter(services);
        }
        services.setList(item.getItemData());
    }

    public static class ServiceAdapter extends BaseQuickAdapter<NewsItemBean, XYBaseViewHolder> {

        public ServiceAdapter() {
            super(R.layout.item_service);
        }

        /**
         * 图标是网址，或是应用里的图片名
         */
        @Override
        protected void convert(@NonNull XYBaseViewHolder holder, NewsItemBean item) {
            // convert expects every item to carry a ServiceBean, whose name fills tv_service_name.
            ServiceBean service = item.getServiceBean();
            holder.setText(R.id.tv_service_name, service.getServicename());
            ImageView icon = holder.getView(R.id.iv_service_icon);
            Context context = holder.getContext();
            // getIdentifier returns 0 when no drawable in this package has that name. So an icon
            // string matching a drawable name resolves locally, and anything else, such as a web
            // address, is passed to ImageLoader2 as an image source.
            int drawable = context.getResources().getIdentifier(service.getIcon(), "drawable", context.getPackageName());
            if (drawable != 0) {
                icon.setImageResource(drawable);
            } else {
                ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), context, icon, service.getIcon());
            }
        }
    }
}
