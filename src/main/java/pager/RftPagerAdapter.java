/*
 * Feeds a FragmentPagerAdapter from two parallel lists, titles and fragments. The tab count comes
 * from titles, and setData swaps both lists and then notifies the pager.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 频道页的标签页：标题与页面一一对应；没有页面（null）的标签给空白页
 */
public class RftPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> pages;

    public RftPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> pages) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, and
        // the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.pages = pages;
    }

    public void setData(List<String> titles, List<Fragment> pages) {
        this.titles = titles;
        this.pages = pages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // pages must be at least as long as titles, because positions run up to titles.size() - 1.
        Fragment page = pages.get(position);
        return page != null ? page : new Fragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
