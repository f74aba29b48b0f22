/*
 * Declares the host's scanning service: decode reads a code from a bitmap, and scan runs a scan
 * and answers through a callback.
 */
package net.dravator.miniprogram.services

import android.content.Context
import android.graphics.Bitmap

/**
 * 宿主提供的扫码服务（通过 ServiceLocator 注册）
 */
interface MPScanService {
    /** 识别图片中的二维码，无结果时回调 null */
    fun decode(context: Context, bitmap: Bitmap, callback: (String?) -> Unit)

    fun scan(context: Context, needResult: Boolean, callback: (Any?) -> Unit)
}
