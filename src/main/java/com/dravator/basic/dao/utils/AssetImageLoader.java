/*
 * Decodes images from the app's assets and applies them to a view's background or an ImageView. If
 * the asset cannot be opened or decoded, the view is left unchanged.
 */
package com.dravator.basic.dao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片
 */
public class AssetImageLoader {

    /**
     * When decoding fails the current background stays in place.
     */
    public static void loadBackground(View view, String asset) {
        Bitmap bitmap = decode(view, asset);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static void loadAsset(ImageView imageView, String asset) {
        Bitmap bitmap = decode(imageView, asset);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * try-with-resources closes the stream on both paths. A missing asset returns null through the
     * catch, and data that cannot be decoded returns null from decodeStream.
     */
    private static Bitmap decode(View view, String asset) {
        try (InputStream in = view.getContext().getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
