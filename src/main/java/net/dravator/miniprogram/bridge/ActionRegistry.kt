/*
 * Keeps a process-wide concurrent map from name to action. startAction looks up the name and
 * either runs that action with the caller's context and callback or answers with an error.
 */
package net.dravator.miniprogram.bridge

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.actions.MiniProgramAction
import java.util.concurrent.ConcurrentHashMap

/**
 * 按名称保存桥接动作；页面和原生代码都经 startAction 调用
 */
object ActionRegistry {
    val actionMap: MutableMap<String, MiniProgramAction> = ConcurrentHashMap()

    /** 未注册的名称应答 error */
    fun startAction(context: Context, name: String, params: JsonElement?, callback: BridgeCallback) {
        val action = actionMap[name]
        if (action == null) {
            // For example, an unknown name "Foo" is answered with "Foo is not supported".
            callback.error("$name is not supported")
        } else {
            action.execute(context, params, callback)
        }
    }
}
