/*
 * ARouter provider contract to report an event by uid and content id, or to open with an app id
 * and key.
 */
package com.dravator.basic.common.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FunnyLifeService extends IProvider {

    void reportFunnyLifeEvent(String mobileUid, String contentId);

    void openFunnyLife(Application activity, String appId, String appKey);

}
