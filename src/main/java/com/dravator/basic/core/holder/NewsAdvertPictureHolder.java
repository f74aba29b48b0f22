/*
 * Binds a large-picture advert card: the advert's first picture is sized to its aspect ratio and
 * loaded into the image view, then the advert label is set. The G0Alt brand check changes the last
 * value passed to ViewRatioHelper and adds rounded picture corners.
 */
package com.dravator.basic.core.holder;

import android.text.TextUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.advert.AdvertBean;
import com.dravator.basic.dao.model.response.advert.AdvertFileBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import adapter.NewsAdapter;

import java.util.List;

import ok.ViewRatioHelper;

/**
 * 广告大图
 */
public class NewsAdvertPictureHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {


    public NewsAdvertPictureHolder(NewsAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder xyHolder, NewsItemBean data, int position) {
        AdvertBean advertBean = data.getAdvertBean();
        if (advertBean != null) {
            List<AdvertFileBean> picList = advertBean.getPicList();
            if (picList != null && !picList.isEmpty()) {
                AdvertFileBean advertFileBean = picList.get(0);
                if (advertFileBean != null) {
                    String ratio = advertFileBean.getRatio();
                    // A ratio that is missing or has no colon falls back to 16:9, so
                    // ViewRatioHelper always receives a width:height string.
                    if (TextUtils.isEmpty(ratio) || !ratio.contains(":")) {
                        ratio = "16:9";
                    }
                    RCImageView imageView = xyHolder.getView(R.id.iv_news_pic);
                    // The last argument is 32 for the G0Alt brand and 24 otherwise.
                    ViewRatioHelper.getInstance().setViewRatio(xyHolder.getContext(), imageView, 1, ratio, BrandChecks.isBrandG0Alt() ? 32 : 24);
                    xyHolder.setImgView(R.id.iv_news_pic, advertFileBean.getUrl(), R.drawable.vc_default_image_empty, R.drawable.vc_default_image_empty);
                    // Corners of 8 dp are applied only for this brand; other brands keep the
                    // view's own radius.
                    if (BrandChecks.isBrandG0Alt()){
                        imageView.setRadius(SizeUtils.dp2px(8.0F));
                    }
                }
            }
            // The label is set whenever an advert exists, even if no usable picture was found;
            // unlike the video card, there is no default text.
            String label = advertBean.getLabel();

            xyHolder.setText(R.id.tv_label, label);
        }
    }
}
