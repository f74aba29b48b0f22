/*
 * Shows a popup advert image as a dialog fragment. newInstance stores the advert bean in the
 * arguments bundle. initWidget reads the bean back, loads its image, and wires a tap on the image
 * to open the advert and a tap on the close icon to dismiss.
 */
package dialog;

import android.os.Bundle;
import android.widget.ImageView;

import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;

import base.BaseDialog;
import ok.AdvertRouter;

/**
 * 弹窗广告：点图片打开广告，点关闭按钮关掉
 */
public class PopAdvertDialog extends BaseDialog {

    private static final String KEY_POP_DATA = "pop_data";

    /**
     * Passing the bean through fragment arguments rather than a field lets it survive the fragment
     * being recreated.
     */
    public static PopAdvertDialog newInstance(PopDataBean bean) {
        PopAdvertDialog dialog = new PopAdvertDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_POP_DATA, bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pop_advert;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was not created through newInstance.
        PopDataBean bean = requireArguments().getParcelable(KEY_POP_DATA);
        ImageView advert = findViewById(R.id.iv_advert);
        ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), mContext, advert, bean.getFloatUrl());
        // One tap on the image both opens the advert and closes the dialog.
        advert.setOnClickListener(v -> {
            AdvertRouter.openAdvert(mContext, bean);
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
