package com.dravator.basic.common.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @ClassName ScanService
 */
interface ScanService : IProvider {

    /**
     * 扫码
     */
    fun startScan(context: Activity, callback: (String) -> Unit)

    /**
     * 解析图片
     */
    fun decodeQrCode(context: Context, path: Bitmap): String?

    /**
     * 生成二维码
     */
    fun createQrBitmap(
        context: Context, content: String, QR_WIDTH: Int, QR_HEIGHT: Int,
        logoBitmap: Bitmap?
    ): Bitmap?
}
