/*
 * Hosts InteractionTopicFragment for one plate under a title bar, with the bottom bar hidden. It
 * reads the title, plate code and page style from the launching intent and passes them on to the
 * fragment in a bundle.
 */
package net.dravator.topics.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.core.base.BaseTitleActivity
import net.dravator.topics.R
import net.dravator.topics.databinding.ActivityPlateDetailBinding
import net.dravator.topics.fragment.InteractionTopicFragment

@Route(path = "/topics/PlateDetailActivity")
class PlateDetailActivity : BaseTitleActivity<ActivityPlateDetailBinding>() {

    /**
     * A missing intent or extra falls back to "" or 0; values are read lazily on first use in
     * initWidget.
     */
    val topicTitle: String by lazy { intent?.getStringExtra("TOPIC_TITLE") ?: "" }
    private val plateCode: String by lazy { intent?.getStringExtra("PLATE_CODE") ?: "" }
    private val pageStyle: Int by lazy { intent?.getIntExtra("PAGE_STYLE", 0) ?: 0 }

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.apply {
            visibility = View.VISIBLE
            setTitle(topicTitle)
            setLeftButton(0, R.drawable.ic_back_black) {
                finish()
            }

        }
        bottomBar.visibility = View.GONE

        val bundle = Bundle()
        bundle.putString("PLATE_CODE", plateCode)
        bundle.putString("PLATE_NAME", topicTitle)
        bundle.putInt("PAGE_STYLE", pageStyle)

        // The title is also sent as PLATE_NAME. The cast expects the route to yield an
        // InteractionTopicFragment, which is then added into fl_container.
        val fragment = ARouter.getInstance().build("/topics/InteractionTopicFragment").with(bundle).navigation() as InteractionTopicFragment
        addFragment(R.id.fl_container, fragment)


    }
}
