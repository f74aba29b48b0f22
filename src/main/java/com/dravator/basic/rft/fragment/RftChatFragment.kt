/*
 * Registered with ARouter by its path, this fragment builds its view in code with no layout file:
 * a single centred TextView showing a fixed string resource.
 */
package com.dravator.basic.rft.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.rft.R

/**
 * 聊天室：应用没有接入即时通讯服务，只显示提示
 */
@Route(path = "/rft/RftChatFragment")
class RftChatFragment : Fragment() {

    /**
     * The returned TextView is the whole fragment view; the container is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.rft_chat_unavailable)
        }
}
