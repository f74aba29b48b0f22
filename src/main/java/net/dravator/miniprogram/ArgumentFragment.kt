/*
 * Inflates layoutId, keeps the root view and the host activity, and once the view exists calls
 * three setup hooks in a fixed order.
 */
package net.dravator.miniprogram

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * 布局由 layoutId 给出；视图建好后依次调用 onInitData、onViewCreated(Bundle)、initListeners
 */
abstract class ArgumentFragment : BaseFragment() {
    /**
     * Subclasses must override this; the default 0 is no layout, and inflating it throws.
     */
    open val layoutId: Int
        get() = 0
    lateinit var rootView: View
    lateinit var mActivity: FragmentActivity
    val fragmentContext: Context
        get() = requireContext()

    open fun onInitData() {}
    open fun onViewCreated(savedInstanceState: Bundle?) {}
    open fun initListeners(bundle: Bundle?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FragmentActivity; any other host throws ClassCastException on attach.
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(layoutId, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitData()
        // This overload takes only the Bundle, so it is a separate hook and not a recursive call.
        onViewCreated(savedInstanceState)
        initListeners(savedInstanceState)
    }
}
