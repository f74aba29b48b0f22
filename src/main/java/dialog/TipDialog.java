/*
 * Builds a tip dialog with a title, a body and confirm and cancel buttons from a Builder. The
 * constructor inflates the layout, fills in the texts and wires both buttons. Each button
 * dismisses the dialog first and then calls the matching Callback method. The body view is exposed
 * so callers can change it after build.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dravator.basic.main.R;

/**
 * 提示对话框：标题、正文、拒绝与确认；须点按钮关闭
 */
public class TipDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onResult(String content);
    }

    private final TextView contentView;

    private TipDialog(Builder builder) {
        super(builder.activity);
        setContentView(R.layout.dialog_tip);
        // With cancel disabled, neither the back key nor a tap outside closes the dialog, so the
        // user can only leave through a button.
        setCancelable(false);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_title)).setText(builder.title);
        // Kept in a field so getContentView can return the body view after build.
        contentView = findViewById(R.id.tv_content);
        contentView.setText(builder.content);
        TextView confirm = findViewById(R.id.tv_confirm);
        // A null confirmText leaves the button with empty text.
        confirm.setText(builder.confirmText);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so a callback that opens another dialog
            // does so after this one is closed.
            dismiss();
            if (builder.callback != null) {
                builder.callback.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (builder.callback != null) {
                builder.callback.onCancel();
            }
        });
        // A null listener is accepted and simply leaves no show listener set.
        setOnShowListener(builder.onShowListener);
    }

    public TextView getContentView() {
        return contentView;
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String content;
        private String confirmText;
        private Callback callback;
        private DialogInterface.OnShowListener onShowListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public TipDialog build() {
            return new TipDialog(this);
        }
    }
}
