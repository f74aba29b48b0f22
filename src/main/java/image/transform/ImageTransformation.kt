/*
 * Suspending Bitmap-to-Bitmap transform for a Coil Size, with a String key that identifies it.
 */
package image.transform

import android.graphics.Bitmap

import coil.size.Size

/**
 * @ClassName ImageTransformation
 */
interface ImageTransformation {
    suspend fun transform(bitmap: Bitmap, size: Size): Bitmap
    fun key(): String
}
