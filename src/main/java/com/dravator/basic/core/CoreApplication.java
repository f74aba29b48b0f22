package com.dravator.basic.core;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.core.miniprogram.XYMPActionHandler;
import com.dravator.basic.core.miniprogram.XYMPUserProvider;

import net.dravator.miniprogram.CCMPSDK;

import java.util.HashMap;

/**
 * 应用入口：初始化路由与工具库
 */
public class CoreApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter first: the services are looked up through it
        ARouter.init(this);
        // switches the statistics services on
        AppStatisticUtils.getInstance().trackAd(this, new HashMap<>());
        Utils.init(this);
        CCMPSDK.INSTANCE.init(this, XYMPUserProvider.INSTANCE);
        XYMPActionHandler.register();
    }
}
