/*
 * Extends AppBean with an id, a package address, a version and a preview flag. Only preview has a
 * setter in this class.
 */
package net.dravator.miniprogram.beans;

import com.dravator.basic.core.widget.web.miniprogram.AppBean;

/**
 * 小程序信息（SDK）：在导航栏所需的 AppBean 之上加小程序 id 与离线包地址
 */
public class MPAppBean extends AppBean {

    private String miniAppId;
    /** 离线包（zip，入口 index.html）的地址与版本 */
    private String packageUrl;
    /**
     * Together with the app code, version names the unpack folder in MiniAppLoader. A changed
     * version therefore leads to a fresh download.
     */
    private String version;
    private boolean preview;

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getVersion() {
        return version;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
