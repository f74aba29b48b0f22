/*
 * ARouter provider contract: one call taking a parent Activity and a custom title.
 */
package com.dravator.basic.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AliRtcService extends IProvider {

    void openRtcRoom(Activity parentActivity, String cusTomTitle);


}
