/*
 * Shows the home title bar's "more" menu as a focusable, wrap-content popup below an anchor view.
 * Its scan entry closes the popup first and then opens the scanner.
 */
package tm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dravator.basic.main.R;

import util.ScanNavigator;

/**
 * 首页标题栏"更多"弹窗，显示在锚点下方
 */
public class ChannelPopupWindow extends PopupWindow {

    private final Context context;

    public ChannelPopupWindow(Context context) {
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // WRAP_CONTENT sets the size; the final true makes the window focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_channel_more, null),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        getContentView().findViewById(R.id.tv_scan).setOnClickListener(v -> {
            dismiss();
            // The cast requires the context given to the constructor to be an Activity.
            ScanNavigator.INSTANCE.openScan((Activity) context);
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * 点击外部是否关闭
     */
    public void setOutSideDismiss(boolean dismiss) {
        // Outside touch and focus are set together from the same flag.
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
