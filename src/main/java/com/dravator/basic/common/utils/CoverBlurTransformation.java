/*
 * Glide transformation that blurs a cover by shrinking it to a sixteenth of the target size and
 * scaling it back up with filtering, so interpolation smears the detail. Equality, hash and disk
 * cache key all combine the URL and the image mode, so Glide keeps a separate cached result for
 * each pair.
 */
package com.dravator.basic.common.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * 封面模糊背景：缩小后放大，得到模糊的图
 */
public class CoverBlurTransformation extends BitmapTransformation {

    private static final int SCALE = 16;

    private final String url;
    private final int imageMode;

    public CoverBlurTransformation(String url, int imageMode) {
        this.url = url;
        this.imageMode = imageMode;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 1080 by 608 target shrinks to 67 by 38 and then scales back to 1080 by 608.
        // Math.max stops sizes under 16 px from reaching zero, which createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / SCALE), Math.max(1, outHeight / SCALE), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoverBlurTransformation && Objects.equals(url, ((CoverBlurTransformation) o).url)
                && imageMode == ((CoverBlurTransformation) o).imageMode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(CoverBlurTransformation.class.getName(), url, imageMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((CoverBlurTransformation.class.getName() + url + imageMode).getBytes(StandardCharsets.UTF_8));
    }
}
