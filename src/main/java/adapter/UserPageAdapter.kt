/*
 * ViewPager2 adapter for a user's profile with two pages, each a UserPostListFragment for the same
 * user and the same showList flag.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.dravator.topics.fragment.UserPostListFragment

/**
 * 用户主页的两页：身边（type 1）、问答（type 2）
 */
class UserPageAdapter(
    private val userId: String,
    private val showList: Boolean,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    /**
     * Positions start at 0, so page 0 asks for type 1 and page 1 for type 2; FragmentStateAdapter
     * calls this whenever a page needs a new fragment.
     */
    override fun createFragment(position: Int): Fragment =
        UserPostListFragment.newInstance(userId, position + 1, showList)
}
