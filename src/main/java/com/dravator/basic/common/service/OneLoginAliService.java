package com.dravator.basic.common.service;

import android.content.Context;

import kotlin.Unit;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.jvm.functions.Function0;

/**
 * Exactly one of the three callbacks is expected per auth attempt: success, failure or user
 * cancel.
 */
public interface OneLoginAliService extends IProvider {
    /**
     * 认证
     *
     * @param success  成功回调
     * @param failed   失败回调
     * @param cancel  用户取消登录回调
     */
    void oneLoginAuth(Context context, Function0<Unit> success, Function0<Unit> failed, Function0<Unit> cancel);

}
