/*
 * Turns Views into Bitmaps, either by drawing into a new bitmap or through the view's drawing
 * cache, and builds rounded, shadowed or white-backed copies. Saving goes through
 * requestSaveBitmap: on Android Q and later it writes to the album directly, and below that it
 * first requests the storage permission from an Activity. decodeBase64Image reads the payload
 * after the first comma of a data-URI style string.
 */
package com.dravator.basic.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.util.List;

import permission.PermissionRequest;

public class ImageUtils {

    /**
     * 将View转换为Bitmap
     */
    public static Bitmap createViewBitmap(View view) {
        // Uses the view's current size, so the view must already be laid out; Bitmap.createBitmap
        // rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * 根据View获取绘图缓存
     */
    public static Bitmap getViewDrawingCache(View view) {
        // Leaves the drawing cache enabled and built, so the caller must call destroyDrawingCache
        // when finished, as saveViewAsImage does.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static Bitmap captureView(View view, int width, int height) {
        // If either dimension is 0, both fall back to the view's own size, which makes both
        // offsets below 0.
        if (width == 0 || height == 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Centres the view in the target: a width of 300 with a view 200 wide gives a left offset
        // of (300-200)>>1 = 50. A target smaller than the view gives a negative offset and crops
        // both sides equally.
        canvas.drawBitmap(view.getDrawingCache(), (width - view.getWidth()) >> 1, (height - view.getHeight()) >> 1, null);
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap createShadowBitmap(View view, int roundAngle) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        Bitmap bitmap = view.getDrawingCache();

        int margin = DensityUtils.dp2px(16);

        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(DensityUtils.dp2px(15), 1, 1,
                Color.BLACK);

        // The result is larger than the view by the margin on every side: a 200x100 view with
        // margin m gives a (200+2m) x (100+2m) bitmap.
        Bitmap result = Bitmap.createBitmap(bitmapWidth + margin * 2, bitmapHeight + margin * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawPaint(shadowPaint);

        Bitmap alpha = bitmap.extractAlpha();

        shadowPaint.setColor(Color.DKGRAY);

        shadowPaint.setMaskFilter(new BlurMaskFilter(0.1f,
                BlurMaskFilter.Blur.NORMAL));

        // The dark gray alpha mask is inset 30 px inside the margin box and drawn first, so the
        // rounded copy drawn next lies on top of it.
        canvas.drawBitmap(alpha, null, new Rect(margin + 30, margin + 30,
                bitmapWidth + margin - 30, bitmapHeight + margin - 30), shadowPaint);

        Bitmap roundedBitmap = createRoundedBitmap(bitmap, roundAngle);
        canvas.drawBitmap(roundedBitmap, margin, margin, null);

        // The cache enabled above is destroyed only after both draws have read from it.
        view.destroyDrawingCache();

        return result;
    }

    public static Bitmap createRoundedBitmap(Bitmap bitmap, int round) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = DensityUtils.dp2px(round);
        paint.setAntiAlias(true);
        // Draws an opaque anti-aliased rounded rectangle; SRC_IN then keeps the source pixels only
        // where that rectangle is, so the corners become transparent. round is given in dp.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap createWhiteBackgroundBitmap(Bitmap bitmap) {
        Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(convertedBitmap);
        // The white fill comes first, so transparent source pixels end up white in the copy.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return convertedBitmap;
    }

    /**
     * 保存bitmap到本地
     */
    public static void saveBitmap(final Bitmap bitmap, String imgType) {
        // Saves as JPEG unless imgType is "png" in any letter case, at quality 100. A null or
        // missing result file shows no toast.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(imgType)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }

        File result = com.blankj.utilcode.util.ImageUtils.save2Album(bitmap,
                compressFormat, 100, true);

        if (result != null && result.exists()) {
            ToastUtils.showShort("已成功保存至本地相册");

        }
    }

    // 保存bitmap到本地
    public static void saveBitmapWithPermission(Bitmap bitmap, String type, List<String> permissions, boolean all) {
        // all is the permission callback's flag; the bitmap is saved only when it is true, and
        // otherwise the failure toast is shown.
        if (all) {
            saveBitmap(bitmap, type);
        } else {
            ToastUtils.showShort("保存失败,请开启存储权限");
        }
    }

    //保存到相册
    public static void saveBitmapToGallery(final Context context, final Bitmap bitmap) {
        String type = "png";
        requestSaveBitmap(context, bitmap, type);
    }

    public static void requestSaveBitmap(final Context context, final Bitmap bitmap, String type) {
        // On Android Q and later the album save runs without a permission request. Below Q,
        // context must be an Activity, or the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmap(bitmap, type);
        } else {
            PermissionRationale rationale = new PermissionRationale();
            rationale.setMessage("保存图片需要您授予存储权限");
            PermissionRequest.with((Activity) context).permission("android.permission.WRITE_EXTERNAL_STORAGE").interceptor(rationale).request((permissions, all) -> {
                ImageUtils.saveBitmapWithPermission(bitmap, type, permissions, all);
            });

        }
    }

    public static void saveViewAsImage(View root) {
        if (root == null) {
            return;
        }
        Bitmap bitmap = getViewDrawingCache(root);
        // createRoundedBitmap returns a new bitmap, so destroying the cache right after does not
        // affect the copy, even when the save waits for a permission callback.
        saveBitmapToGallery(root.getContext(), createRoundedBitmap(bitmap, 8));
        root.destroyDrawingCache();
    }

    public static Bitmap decodeBase64Image(String urlString) {
        Bitmap bitmap = null;
        try {
            // Takes the text between the first and second comma. A string with no comma throws
            // ArrayIndexOutOfBoundsException and null throws NullPointerException; both are caught
            // and give null. Bytes that decodeByteArray cannot read as an image also give null.
            byte[] decodeBytes = Base64.decode(urlString.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
