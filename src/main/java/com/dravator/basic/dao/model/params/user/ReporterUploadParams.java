/*
 * Reporter info parameters. Each of the six optional string fields is sent only when set, on top
 * of the common map.
 */
package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 报料人信息上报参数：推送 id、位置、登录 token（租户版另加地址与租户 id）
 */
public class ReporterUploadParams extends BaseParam {

    private String deviceToken;
    private String latitude;
    private String longitude;
    private String token;
    private String address;
    private String lesseeId;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLesseeId(String lesseeId) {
        this.lesseeId = lesseeId;
    }

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = super.getMap();
        // Keys and values are listed in pairs so that one loop applies the same null check to all
        // six. A new field needs only a new pair here.
        String[][] pairs = {{"deviceToken", deviceToken}, {"latitude", latitude}, {"longitude", longitude},
                {"token", token}, {"address", address}, {"lesseeId", lesseeId}};
        for (String[] pair : pairs) {
            if (pair[1] != null) {
                // A non-null value would replace a common key of the same name. None of these six
                // keys matches timestamp, platform or userId.
                map.put(pair[0], pair[1]);
            }
        }
        return map;
    }
}
