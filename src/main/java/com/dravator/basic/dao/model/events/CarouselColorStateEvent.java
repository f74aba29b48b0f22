/*
 * Event telling the title bar which color to use. Each constructor sets exactly one of the two
 * modes.
 */
package com.dravator.basic.dao.model.events;

/**
 * 首页标题栏跟随轮播：没有轮播（useDefault 为 true）时用默认颜色，否则用 color
 */
public class CarouselColorStateEvent {

    private final boolean useDefault;
    private final int color;

    public CarouselColorStateEvent(boolean useDefault) {
        this.useDefault = useDefault;
        // Color is left at 0 here; it is meaningful only when useDefault is false.
        this.color = 0;
    }

    public CarouselColorStateEvent(int color) {
        this.useDefault = false;
        this.color = color;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public int getColor() {
        return color;
    }
}
