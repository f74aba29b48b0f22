/*
 * Immutable event with one float opacity value, stored without clamping it to the zero-to-one
 * range.
 */
package com.dravator.basic.dao.model.events;

/**
 * 首页列表滚动时标题栏的不透明度，0 透明到 1 不透明
 */
public class ScrollAlphaEvent {

    private final float alpha;

    public ScrollAlphaEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
