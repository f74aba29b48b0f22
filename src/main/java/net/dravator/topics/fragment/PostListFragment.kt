/*
 * Base post list that gives BaseFragment a MyReleaseAdapter and opens PostDetailActivity for a
 * tapped post. Because it is open, UserPostListFragment extends it and fills postAdapter.
 */
package net.dravator.topics.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.base.BaseFragment
import cv.MyReleaseAdapter
import intents.IntentFactory
import net.dravator.topics.activity.PostDetailActivity
import net.dravator.topics.databinding.TopicFragmentPostListBinding

/**
 * 帖子列表：刷新布局与列表（postAdapter 即 adapter），点击帖子打开详情
 */
open class PostListFragment : BaseFragment<TopicFragmentPostListBinding>() {

    val postAdapter = MyReleaseAdapter()

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> = postAdapter

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped post is passed as the KEY_POST_DATA extra, the same key TopicSecondActivity
        // uses.
        startActivity(
            IntentFactory.create(
                requireActivity(),
                PostDetailActivity::class.java,
                arrayOf("KEY_POST_DATA" to postAdapter.getItem(position))
            )
        )
    }
}
