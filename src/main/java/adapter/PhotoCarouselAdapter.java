/*
 * Image grid in which every cell's picture uses the width-to-height ratio given at construction,
 * and the image loads from picUrl with the app-wide image mode.
 */
package adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.news.PhotoCarouselCardBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import java.util.List;

/**
 * 图片格子，图片按宽高比显示
 */
public class PhotoCarouselAdapter extends BaseQuickAdapter<PhotoCarouselCardBean, XYBaseViewHolder> {

    /**
     * "宽:高"
     */
    private final String picRatio;

    /**
     * picRatio is a ConstraintLayout dimensionRatio string such as "16:9", and the same value
     * applies to every cell.
     */
    public PhotoCarouselAdapter(String picRatio) {
        super(R.layout.item_photo_carousel);
        this.picRatio = picRatio;
    }

    public void setData(List<PhotoCarouselCardBean> list) {
        setList(list);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, PhotoCarouselCardBean item) {
        ImageView picture = holder.getView(R.id.iv_pic);
        // The cast requires iv_pic to sit directly inside a ConstraintLayout. With "16:9" and a
        // 0dp height, a 320px-wide picture is laid out 180px tall.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) picture.getLayoutParams();
        params.dimensionRatio = picRatio;
        // The params are set back on the view so the new ratio triggers a layout pass; changing
        // the params object alone does not request one.
        picture.setLayoutParams(params);
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), picture, item.getPicUrl());
    }
}
