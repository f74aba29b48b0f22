/*
 * Exposes an ARouter-routed speech service whose createRecognizer returns a new
 * NuiAliTokenProvider on every call and ignores the activity, while init does nothing.
 */
package net.dravator.nuiali

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.NuiAliService

import speech.SpeechRecognizer

@Route(path = "/nuiali/NuiALiService")
class NuiAliServiceImpl : NuiAliService {

    override fun createRecognizer(activity: Activity): SpeechRecognizer {
        return NuiAliTokenProvider()
    }

    override fun init(context: Context?) {
    }
}
