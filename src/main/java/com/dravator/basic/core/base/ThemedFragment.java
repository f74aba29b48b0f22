/*
 * Gives ScrollVideoPlayFragment pages a theme-based root background, applied right after the
 * parent creates the view unless isSettingBgColor returns false.
 */
package com.dravator.basic.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.appConfig.AppThemeInstance;

public abstract class ThemedFragment<VB extends ViewBinding> extends ScrollVideoPlayFragment<VB> {

    /**
     * Subclasses return false to keep the layout's own background.
     */
    public boolean isSettingBgColor() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setBgColor uses rootView, so it can only run after the parent has created the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isSettingBgColor()) {
            setBgColor();
        }
        return view;
    }

    public void setBgColor() {
        // List style 2 picks the card colour; every other value picks the second colour.
        if (AppThemeInstance.getInstance().getThemeConfig().getListStyle() == 2) {
            rootView.setBackgroundResource(R.color.color_card_bg);
        } else {
            rootView.setBackgroundResource(R.color.login_register_bg);
        }
    }

}
