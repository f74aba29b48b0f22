/*
 * Base for dialog fragments. A subclass supplies a layout id; the base inflates it as the root
 * view and calls initWidget once the views exist. In onStart it paints the dialog window with the
 * chosen background. The host context is kept from onAttach, and findViewById searches the
 * inflated root rather than the window.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment 基类：getLayoutId() 布局，窗口背景 getBackgroundColorRes()，视图创建后回调 initWidget
 */
public abstract class BaseDialog extends DialogFragment {

    /** 宿主 Activity */
    protected Context mContext;
    /**
     * Set in onCreateView. Calling findViewById before then throws a NullPointerException.
     */
    private View rootView;

    public abstract int getLayoutId();

    /**
     * 窗口背景颜色资源
     */
    public int getBackgroundColorRes() {
        // Transparent by default, so the layout's own background and shape show through the
        // window.
        return android.R.color.transparent;
    }

    public void initWidget(Bundle savedInstanceState) {
    }

    /**
     * The cast is unchecked, so asking for the wrong view type surfaces as a ClassCastException
     * where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself;
        // attaching here as well would give the view a second parent.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so lookups a subclass makes through findViewById find their views.
        initWidget(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so both
        // the dialog and its window are checked.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawableResource(getBackgroundColorRes());
        }
    }
}
