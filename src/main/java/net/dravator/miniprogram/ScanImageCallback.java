package net.dravator.miniprogram;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.dravator.miniprogram.services.MPScanService;

import coil.target.Target;

/**
 * Once an image has loaded, decodes any code in it and points the action sheet at the decoded
 * result.
 */
public final class ScanImageCallback implements Target {
    public final BaseWebViewFragment2 page;
    public final MPScanService scanService;
    public final ActionSheetDialog actionSheetDialog;

    public ScanImageCallback(BaseWebViewFragment2 page, MPScanService scanService, ActionSheetDialog actionSheetDialog) {
        this.page = page;
        this.scanService = scanService;
        this.actionSheetDialog = actionSheetDialog;
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        // Only bitmap drawables can be decoded. Any other drawable is dropped without a callback.
        if (drawable instanceof BitmapDrawable) {
            this.scanService.decode(this.page.getContext(), ((BitmapDrawable) drawable).getBitmap(), result -> {
                // Only offer opening the code when the image actually contained one
                if (result != null && !result.isEmpty()) {
                    // The sheet gets an item that opens the result, on the UI thread; the other
                    // items keep their listener.
                    this.page.getActivity().runOnUiThread(() ->
                            DecodeQrCodeCallback.offerQrCode(this.page, this.actionSheetDialog, result));
                }
                return null;
            });
        }
    }

    @Override
    public void onStart(Drawable placeholder) {
    }

    @Override
    public void onError(Drawable error) {
    }
}
