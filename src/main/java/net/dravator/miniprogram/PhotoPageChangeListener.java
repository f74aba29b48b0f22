/*
 * Forwards the ViewPager's selected page index to PhotoDetailActivity.updateIndex; scroll offsets
 * and scroll-state changes are ignored.
 */
package net.dravator.miniprogram;

import androidx.viewpager.widget.ViewPager;

import net.dravator.miniprogram.core.PhotoDetailActivity;

public final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PhotoDetailActivity activity;

    public PhotoPageChangeListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // position is zero-based; ViewPager also calls this when setCurrentItem changes the page
        // in code.
        activity.updateIndex(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
