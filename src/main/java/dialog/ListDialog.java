/*
 * Shows a tappable list in an AlertDialog built from a Builder, which collects item texts, the
 * single-choice flag, a preselected row and a listener. build() turns these into a ready dialog,
 * and showDialog() must then be called to display it. In both modes a tap first dismisses the
 * dialog and then reports the tapped index and the dialog's list view to the listener.
 */
package dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表对话框；singleChoice() 时为单选，点击一项即回调并关闭
 */
public class ListDialog {

    public interface OnItemClickListener {
        void onItemClick(ListDialog dialog, View view, int which);
    }

    public static class Item {
        private final String text;

        public Item(String text) {
            this.text = text;
        }
    }

    private final AlertDialog dialog;

    private ListDialog(Builder builder) {
        // Item texts are copied in the order the items were added, so which in the callback is the
        // index of the Item as added.
        String[] texts = new String[builder.items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = builder.items.get(i).text;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.activity);
        if (builder.singleChoice) {
            // A selectedPosition of -1, the default, leaves no row checked.
            alert.setSingleChoiceItems(texts, builder.selectedPosition, (d, which) -> onClick(builder, which));
        } else {
            alert.setItems(texts, (d, which) -> onClick(builder, which));
        }
        dialog = alert.create();
    }

    private void onClick(Builder builder, int which) {
        // The dialog is dismissed before the listener runs, so the listener always sees it already
        // closed.
        dialog.dismiss();
        if (builder.listener != null) {
            builder.listener.onItemClick(this, dialog.getListView(), which);
        }
    }

    public void showDialog() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final List<Item> items = new ArrayList<>();
        private boolean singleChoice;
        /**
         * -1 means no preselected row; the value is only used in single-choice mode.
         */
        private int selectedPosition = -1;
        private OnItemClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addItem(Item item) {
            items.add(item);
            return this;
        }

        public Builder singleChoice() {
            singleChoice = true;
            return this;
        }

        public Builder setSelectedPosition(int position) {
            selectedPosition = position;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialog build() {
            return new ListDialog(this);
        }
    }
}
