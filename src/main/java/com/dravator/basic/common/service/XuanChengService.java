/*
 * ARouter provider contract with Context-based open calls (plain, home, or with a share object), a
 * share call taking two URLs and a title, and a close call.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface XuanChengService extends IProvider {

    void openXuanCheng(Context context);

    void shareXuanCheng(Context context, String url, String openPageUrl, String title);

    void openXuanChengWithData(Context context, Object socialShare);

    void openXuanChengHome(Context context);

    void closeXuanCheng();

}
