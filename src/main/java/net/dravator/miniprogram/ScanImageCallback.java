package net.dravator.miniprogram;

import android.content.Context;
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

    public ScanImageCallback(BaseWebViewFragment2 baseWebViewFragment, MPScanService mPScanService, ActionSheetDialog actionSheetDialog) {
        this.page = baseWebViewFragment;
        this.scanService = mPScanService;
        this.actionSheetDialog = actionSheetDialog;
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        // Only bitmap drawables can be decoded. Any other drawable is dropped without a callback.
        if (drawable instanceof BitmapDrawable) {
            MPScanService mPScanService = this.scanService;
            Context context = this.page.getContext();
            final BaseWebViewFragment2 baseWebViewFragment = this.page;
            final ActionSheetDialog actionSheetDialog = this.actionSheetDialog;
            mPScanService.decode(context, ((BitmapDrawable) drawable).getBitmap(), result -> {
                // Only offer opening the code when the image actually contained one
                if (result != null && !result.isEmpty()) {
                    // The sheet gets an item that opens the result, on the UI thread; the other
                    // items keep their listener.
                    baseWebViewFragment.getActivity().runOnUiThread(() ->
                            DecodeQrCodeCallback.offerQrCode(baseWebViewFragment, actionSheetDialog, result));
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
