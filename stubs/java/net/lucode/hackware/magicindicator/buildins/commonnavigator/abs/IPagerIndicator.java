/*
 * Stand-in for MagicIndicator (not served): the mark under the selected title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where the titles are, in the indicator's coordinates, after each layout. */
    default void onPositionDataProvide(List<Rect> titleBounds) {
    }
}
