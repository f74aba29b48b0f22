/*
 * Fills a grid of common services, showing each service's icon and name from its ServiceBean. A
 * row with content type 102 is drawn instead as a fixed "more" cell with a bundled icon.
 */
package dk;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.main.R;

import java.util.List;

/**
 * 常用服务宫格：服务图标与名称；contentType 为 102 的一格是"更多"
 */
public class ServiceAdapter extends BaseQuickAdapter<NewsItemBean, BaseViewHolder> {

    public ServiceAdapter(List<NewsItemBean> data) {
        super(R.layout.item_home_service, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsItemBean item) {
        ImageView icon = holder.getView(R.id.iv_icon);
        if (item.getContentType() == 102) {
            holder.setText(R.id.tv_name, "更多");
            icon.setImageResource(R.drawable.ic_service_more);
            // Returns early, so no service fields are read for the "more" cell.
            return;
        }
        ServiceBean service = item.getServiceBean();
        // A row without a ServiceBean shows an empty name, and a null URL is passed to the image
        // loader.
        holder.setText(R.id.tv_name, service == null ? "" : service.getServicename());
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), icon, service == null ? null : service.getIcon());
    }
}
