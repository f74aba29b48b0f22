package net.dravator.miniprogram;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.dravator.miniprogram.services.MPScanService;

/**
 * Once an image has loaded, decodes any code in it and points the action sheet at the decoded
 * result.
 */
public final class ScanImageCallback implements b8.c_2 {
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
            Context context = this.page.context;
            final BaseWebViewFragment2 baseWebViewFragment = this.page;
            final ActionSheetDialog actionSheetDialog = this.actionSheetDialog;
            mPScanService.decode(context, ((BitmapDrawable) drawable).getBitmap(), result -> {
                // Only offer opening the code when the image actually contained one
                if (result != null && !result.isEmpty()) {
                    // The listener is replaced on the UI thread. After that, every item in the
                    // sheet opens the result, whatever its position.
                    baseWebViewFragment.activity.runOnUiThread(() -> actionSheetDialog.setOnItemClickListener(
                            (adapter, view, position) -> CCMPSDK.INSTANCE.open(baseWebViewFragment.context, result)));
                }
                return null;
            });
        }
    }
}
