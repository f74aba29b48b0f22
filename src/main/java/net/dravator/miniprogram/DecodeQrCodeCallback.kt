/*
 * Given a non-empty string result, adds a QR entry to an open action sheet and wraps its click
 * listener so that this entry opens the result through CCMPSDK.open.
 */
package net.dravator.miniprogram

import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * “DecodeQRCode”动作的应答：识别到二维码时在图片菜单中加一项“识别图中二维码”
 */
class DecodeQrCodeCallback(private val page: BaseWebViewFragment2, private val sheet: ActionSheetDialog) : BridgeCallback {
    override fun success(result: Any?) {
        if (result is String && result.isNotEmpty()) {
            offerQrCode(page, sheet, result)
        }
    }

    companion object {
        private const val QR_ITEM = "识别图中二维码"

        /** 加在“取消”之前；点击该项打开识别结果，其他项仍走原来的监听 */
        @JvmStatic
        fun offerQrCode(page: BaseWebViewFragment2, sheet: ActionSheetDialog, result: String) {
            val items = sheet.items ?: return
            // Inserted before the last item, so [Save, Cancel] becomes [Save, QR, Cancel]; an
            // empty list gets it at index 0.
            items.add(maxOf(items.size - 1, 0), ActionSheetItem(QR_ITEM))
            sheet.refresh()
            // The earlier listener is captured so that clicks on the other items still reach it.
            val previous = sheet.onItemClickListener
            sheet.onItemClickListener = MenuItemClickListener { adapter, view, position ->
                if ((adapter as ActionSheetAdapter).items[position].title == QR_ITEM) {
                    CCMPSDK.open(page.fragmentContext, result)
                } else {
                    previous?.onItemClick(adapter, view, position)
                }
            }
        }
    }
}
