package image.transform

import android.graphics.Bitmap

import coil.size.Size as e_2

/**
 * @ClassName ImageTransformation
 */
interface ImageTransformation {
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun  transform(bitmap: Bitmap, size: e_2): Bitmap
    fun key(): String
}
