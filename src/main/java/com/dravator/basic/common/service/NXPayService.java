/*
 * ARouter provider contract to open by order id from a Context, and to query an order by its id.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NXPayService extends IProvider {
    void openNxPay(Context context, String orderId);

    void queryNxPayOrder(String orderId);
}
