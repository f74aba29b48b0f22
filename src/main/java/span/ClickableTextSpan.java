/*
 * Makes a text range clickable, forwarding clicks to the given listener and drawing the text in
 * the app theme colour with no underline.
 */
package span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravator.basic.dao.appConfig.AppThemeInstance;

/**
 * 可点击的文字（主题色、无下划线）
 */
public class ClickableTextSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public ClickableTextSpan(Context context, View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The colour is read from the theme each time the span's draw state is updated, so it
        // follows the theme current at drawing time.
        ds.setColor(AppThemeInstance.getInstance().getThemeColor());
        ds.setUnderlineText(false);
    }
}
