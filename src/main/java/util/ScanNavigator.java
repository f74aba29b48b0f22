/*
 * Starts a scan through the ScanService that ARouter resolves and opens each scanned result as a
 * web page through AdvertRouter. The Fragment overload only passes on its host Activity.
 */
package util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.service.ScanService;
import com.dravator.basic.common.utils.ToastUtils;

import kotlin.Unit;
import ok.AdvertRouter;

/**
 * 扫一扫：由扫码服务（ScanService）打开相机扫码，扫到的地址用网页打开
 */
public class ScanNavigator {

    public static final ScanNavigator INSTANCE = new ScanNavigator();

    public void openScan(Fragment fragment) {
        // requireActivity throws when the fragment has no host, so call this only while the
        // fragment is attached.
        openScan(fragment.requireActivity());
    }

    public void openScan(Activity activity) {
        ScanService scanService = ARouter.getInstance().navigation(ScanService.class);
        if (scanService == null) {
            ToastUtils.showShort("暂不支持扫一扫");
            return;
        }
        scanService.startScan(activity, result -> {
            AdvertRouter.openUrl(activity, result);
            // The callback is a Kotlin function type, so Java has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
