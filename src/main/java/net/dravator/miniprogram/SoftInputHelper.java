/*
 * Moves content above the soft keyboard by padding instead of window resizing. observeSoftInput
 * clears adjustResize, records the first child's bottom padding and the current keyboard height,
 * then runs onContentLayoutChanged on every global layout. That method estimates the keyboard as
 * the gap between the content bottom and the visible frame and adds it to the child's bottom
 * padding. baseBottomOffset is static, so every observed window shares one baseline, and
 * hideKeyboard closes the keyboard even when no view has focus.
 */
package net.dravator.miniprogram;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

public abstract class SoftInputHelper {
    // Bottom inset measured while the keyboard is hidden; subtracted from later keyboard heights
    public static int baseBottomOffset;

    /**
     * Runs on each layout. lastHeight is a one-slot holder for the previous keyboard height, so
     * work happens only on change. Padding changes when heightCallback is null or returns true.
     */
    public static void onContentLayoutChanged(Window window, int[] lastHeight, Function1<Integer, Boolean> heightCallback, final View view, final int originalPaddingBottom) {
        final int keyboardHeight;
        View contentView = window.findViewById(android.R.id.content);
        if (contentView != null) {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            // Gaps up to the status bar height plus lazyThreshold count as no keyboard: with a 60
            // px bar and a 150 px threshold, a 126 px gap reads 0 and a 900 px gap reads 900.
            final int gap = Math.abs(contentView.getBottom() - rect.bottom);
            if (gap > WindowUtils.getStatusBarHeight() + AppContextHolder.lazyThreshold.getValue()) {
                keyboardHeight = gap;
            } else {
                keyboardHeight = 0;
            }
        } else {
            keyboardHeight = 0;
        }
        // lastHeight updates even when the callback refuses, so a refused height isn't retried
        // until it changes again.
        if (lastHeight[0] != keyboardHeight) {
            if (heightCallback == null || heightCallback.invoke(keyboardHeight)) {
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                View decorView = window.getDecorView();
                Rect decorRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(decorRect);
                // Padding uses the decor view's gap, measured afresh, not keyboardHeight.
                int decorGap = Math.abs(decorView.getBottom() - decorRect.bottom);
                int threshold = AppContextHolder.lazyThreshold.getValue();
                int extraPadding;
                if (decorGap <= WindowUtils.getStatusBarHeight() + threshold) {
                    // With the keyboard hidden the leftover gap becomes the baseline that later
                    // gaps are measured from: base 126 and gap 1026 give 900 extra.
                    baseBottomOffset = decorGap;
                    extraPadding = 0;
                } else {
                    extraPadding = decorGap - baseBottomOffset;
                }
                // The bottom is always rebuilt from originalPaddingBottom, so repeated layouts
                // never stack padding.
                view.setPadding(paddingLeft, paddingTop, paddingRight, originalPaddingBottom + extraPadding);
            }
            lastHeight[0] = keyboardHeight;
        }
    }

    public static void hideKeyboard(FragmentActivity activity) {
        Window window;
        if (activity != null && (window = activity.getWindow()) != null) {
            View currentFocus = window.getCurrentFocus();
            // With nothing focused, a hidden 0×0 EditText tagged keyboardTagView is added to the
            // decor view once and reused, giving a focused view with a window token.
            if (currentFocus == null) {
                View decorView = window.getDecorView();
                currentFocus = decorView.findViewWithTag("keyboardTagView");
                if (currentFocus == null) {
                    currentFocus = new EditText(window.getContext());
                    currentFocus.setTag("keyboardTagView");
                    ((ViewGroup) decorView).addView(currentFocus, 0, 0);
                }
                currentFocus.requestFocus();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    public static void observeSoftInput(Window window) {
        // Clearing the adjustResize bit keeps the window at full size; the padding set on each
        // layout stands in for the resize.
        window.setSoftInputMode((~WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) & window.getAttributes().softInputMode);
        FrameLayout contentView = window.findViewById(android.R.id.content);
        final View contentViewFirstChild = contentView.getChildAt(0);
        // An empty content view gets no listener.
        if (contentViewFirstChild == null) {
            return;
        }
        final int originalPaddingBottom = contentViewFirstChild.getPaddingBottom();
        View contentAreaView = window.findViewById(android.R.id.content);
        // The starting height uses the same threshold rule, so a first layout with no keyboard
        // change leaves padding alone.
        int height = 0;
        if (contentAreaView != null) {
            Rect rect = new Rect();
            contentAreaView.getWindowVisibleDisplayFrame(rect);
            int gap = Math.abs(contentAreaView.getBottom() - rect.bottom);
            int statusBarHeight = WindowUtils.getStatusBarHeight();
            height = gap;
            if (!(gap > statusBarHeight + AppContextHolder.lazyThreshold.getValue())) {
                height = 0;
            }
        }
        int[] bottomHeight = {height};
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public final void onGlobalLayout() {
                // With a null callback the padding always follows the keyboard.
                SoftInputHelper.onContentLayoutChanged(window, bottomHeight, null, contentViewFirstChild, originalPaddingBottom);
            }
        });
    }
}
