/*
 * Immutable event whose only payload is the target Fragment reference, set at construction.
 */
package com.dravator.basic.dao.model.events;

import androidx.fragment.app.Fragment;

/**
 * 刷新指定页面（再次点击当前底部导航时发出）
 */
public class RefreshEvent {

    private final Fragment fragment;

    public RefreshEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
