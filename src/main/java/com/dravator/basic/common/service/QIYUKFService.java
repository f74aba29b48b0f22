/*
 * ARouter provider contract with a Context-based open call and a no-argument close call.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface QIYUKFService extends IProvider {
    void openQiyuChat(Context context);

    void closeQiyuChat();
}
