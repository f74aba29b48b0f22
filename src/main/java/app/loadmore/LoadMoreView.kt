package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Load-more footer of a list: the footer view and its state views (loading, failed, end,
 * complete). A footer without its own complete view uses the whole footer.
 */
abstract class LoadMoreView : BaseLoadMoreView() {

    abstract fun createLoadMoreView(parent: ViewGroup): View

    abstract fun getLoadCompleteView(holder: BaseViewHolder): View?

    override fun getRootView(parent: ViewGroup): View = createLoadMoreView(parent)

    override fun getLoadComplete(holder: BaseViewHolder): View = getLoadCompleteView(holder) ?: holder.itemView
}
