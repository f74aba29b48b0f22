/*
 * Takes the image Coil delivers, inserts it into the media store as a new picture and shows a
 * toast with the result.
 */
package net.dravator.miniprogram

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.widget.Toast
import coil.target.Target

/** 长按菜单“保存图片”：图片存入相册并提示结果 */
class SaveImageTarget(private val page: BaseWebViewFragment2) : Target {
    override fun onSuccess(result: Drawable) {
        val context = page.hostActivity ?: return
        // Only BitmapDrawable results can be saved. Any other drawable, or a null return from
        // insertImage, shows the failure toast.
        val bitmap = (result as? BitmapDrawable)?.bitmap
        val saved = bitmap != null && MediaStore.Images.Media.insertImage(
            context.contentResolver, bitmap, "img_${System.currentTimeMillis()}", null) != null
        Toast.makeText(context, if (saved) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
