/*
 * The application class: after BaseApplication's startup it initializes ARouter, the statistics
 * utilities, the Blankj utility library, the mini-program SDK with its user provider, the app
 * state helper and the mini-program action handler, in that order. It also holds process-wide
 * state in memory: the last played content id with its position, and an RTFLiveBean set by
 * callers. None of it is persisted, so it is gone when the process dies.
 */
package com.dravator.basic.core;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.core.miniprogram.XYMPActionHandler;
import com.dravator.basic.core.miniprogram.XYMPUserProvider;

import net.dravator.miniprogram.CCMPSDK;
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;
import com.dravator.xinhuasdk.base.AppStateHelper;

import java.util.HashMap;

/**
 * 应用入口：初始化路由与工具库；记住最近播放的内容和进度，以及交给小窗的频道
 */
public class CoreApplication extends BaseApplication {

    private String contentId;
    private long currentPosition;
    private RTFLiveBean rtfLiveBean;

    /**
     * Casts the BaseApplication singleton, so it throws ClassCastException unless the running
     * application is a CoreApplication.
     */
    public static CoreApplication instance() {
        return (CoreApplication) BaseApplication.instance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter first: the services are looked up through it
        ARouter.init(this);
        // switches the statistics services on
        AppStatisticUtils.getInstance().trackAd(this, new HashMap<>());
        Utils.init(this);
        CCMPSDK.INSTANCE.init(this, XYMPUserProvider.INSTANCE);
        AppStateHelper.getInstance(this);
        XYMPActionHandler.register();
    }

    /**
     * 记下内容播放到的位置（毫秒），再次打开同一内容时从这里接着播
     */
    public void recordPlay(String contentId, long currentPosition) {
        // Only one content is remembered; recording a new id overwrites the previous id and its
        // position.
        this.contentId = contentId;
        this.currentPosition = currentPosition;
    }

    public String getContentId() {
        return contentId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public RTFLiveBean getRtfLiveBean() {
        return rtfLiveBean;
    }

    public void setRtfLiveBean(RTFLiveBean rtfLiveBean) {
        this.rtfLiveBean = rtfLiveBean;
    }
}
