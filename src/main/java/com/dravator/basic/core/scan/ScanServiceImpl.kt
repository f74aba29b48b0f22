/*
 * Camera capture and QR handling, exposed as the ARouter service at /core/ScanService. The
 * companion's scan asks for camera permission, takes a preview picture and decodes it, and decode
 * turns a Bitmap into text with ZXing. createQrBitmap encodes text into a black-and-white bitmap
 * with an optional centered logo. The instance methods delegate to the companion functions.
 */
package com.dravator.basic.core.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.ScanService
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.WriterException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 扫码服务：相机权限授予后拍照，用 ZXing 识别二维码；生成二维码
 */
@Route(path = "/core/ScanService")
class ScanServiceImpl : ScanService {

    override fun init(context: Context?) {}

    /** 识别到文字时应答；拒绝相机、未拍照或未识别不应答 */
    override fun startScan(context: Activity, callback: (String) -> Unit) = scan(context) { it?.let(callback) }

    override fun decodeQrCode(context: Context, path: Bitmap): String? = decode(path)

    /** 标志画在二维码正中，占五分之一宽高 */
    override fun createQrBitmap(context: Context, content: String, QR_WIDTH: Int, QR_HEIGHT: Int, logoBitmap: Bitmap?): Bitmap? {
        // 标志遮住的部分由最高的纠错等级补回
        val hints = if (logoBitmap == null) emptyMap() else mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
        // An encoding failure, e.g. content too long for the code, returns null instead of a
        // bitmap.
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints)
        } catch (e: WriterException) {
            return null
        }
        // Pixels are laid out row by row: index it maps to x = it % width and y = it / width, e.g.
        // with width 200 index 201 is (1, 1).
        val pixels = IntArray(QR_WIDTH * QR_HEIGHT) { if (matrix[it % QR_WIDTH, it / QR_WIDTH]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT)
        if (logoBitmap != null) {
            // The logo fills the middle fifth on each axis; for 300 pixels it spans 120 to 180.
            val left = QR_WIDTH * 2 / 5f
            val top = QR_HEIGHT * 2 / 5f
            Canvas(bitmap).drawBitmap(logoBitmap, null, RectF(left, top, left + QR_WIDTH / 5f, top + QR_HEIGHT / 5f), null)
        }
        return bitmap
    }

    companion object {

        /** 相机权限授予后拍照识别二维码，应答识别的文字（拒绝或未识别为 null） */
        @JvmStatic
        fun scan(context: Activity, callback: (String?) -> Unit) {
            // Launchers are registered on the registry directly, which works outside onCreate but
            // leaves unregistering to these callbacks.
            val registry = (context as ComponentActivity).activityResultRegistry
            var launcher: ActivityResultLauncher<Void?>? = null
            // A cancelled capture gives a null bitmap and answers null; the picture launcher
            // unregisters itself before answering.
            launcher = registry.register("Scan", ActivityResultContracts.TakePicturePreview()) {
                launcher?.unregister()
                callback(it?.let(::decode))
            }
            var permission: ActivityResultLauncher<String>? = null
            permission = registry.register("ScanCamera", ActivityResultContracts.RequestPermission()) { granted ->
                permission?.unregister()
                // Granted permission launches the capture; denial unregisters the unused capture
                // launcher and answers null.
                if (granted) launcher.launch(null) else launcher.unregister().also { callback(null) }
            }
            // Both launchers exist before the permission request starts, so the permission
            // callback can reach the capture launcher.
            permission.launch(Manifest.permission.CAMERA)
        }

        /** 图中的二维码文字，没有为 null */
        @JvmStatic
        fun decode(bitmap: Bitmap): String? {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // RGBLuminanceSource takes the ARGB pixels. MultiFormatReader with no hints tries each
            // format it supports, and a ReaderException, including the case where no code is
            // found, becomes null.
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            return try {
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            }
        }
    }
}
