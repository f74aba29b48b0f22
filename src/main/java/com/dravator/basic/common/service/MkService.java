/*
 * ARouter provider contract: open from a Context, and report whether it is enabled.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MkService extends IProvider {
    void openMk(Context context);
    boolean isMkEnabled();
}
