/*
 * Loads a network image into an ImageView with Glide, optionally with rounded corners, choosing
 * cache-only loading from the current network and the site image mode. The two short overloads
 * forward to the full one with no listener and no radius. They take mode and context in different
 * orders.
 */
package com.dravator.basic.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载网络图片。mode 为站点的图片模式（AppFeatureConfig.getImageMode()）：
 * 1 为省流量，移动网络下只用缓存
 */
public class ImageLoader2 {

    public static final int MODE_SAVE_DATA = 1;

    public static void loadImage(int mode, Context context, ImageView imageView, String url) {
        loadImage(mode, context, imageView, url, 0, null, 0, 0);
    }

    public static void loadImage(Context context, ImageView imageView, int mode, String url, int placeholder) {
        loadImage(mode, context, imageView, url, 0, null, placeholder, placeholder);
    }

    /**
     * @param radiusDp 圆角（dp），0 为直角
     */
    public static void loadImage(int mode, Context context, ImageView imageView, String url, float radiusDp,
                                 RequestListener<Drawable> listener, int placeholder, int error) {
        // && binds tighter than ||, so loading is cache-only when offline, or in save-data mode on
        // a mobile network. Example: mode 1 on Wi-Fi downloads the image, while mode 1 on mobile
        // data reads only the cache and shows the error image on a miss.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error)
                .onlyRetrieveFromCache(isLoadFromCacheOnly(context) || mode == MODE_SAVE_DATA && isMobileNetwork(context));
        if (radiusDp > 0) {
            // CenterCrop runs first, so the corners are cut on the cropped image. 4 dp at density
            // 2.75 gives 11 px after truncation.
            options = options.transform(new CenterCrop(), new RoundedCorners((int) DimenUtils.dpToPx(context, radiusDp)));
        }
        Glide.with(context).load(url).apply(options).listener(listener).into(imageView);
    }

    /**
     * 没有网络时只从缓存取图
     */
    @SuppressWarnings("deprecation")
    public static boolean isLoadFromCacheOnly(Context context) {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    @SuppressWarnings("deprecation")
    private static boolean isMobileNetwork(Context context) {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        // Only TYPE_MOBILE counts, so Ethernet and other connected types are treated like Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
