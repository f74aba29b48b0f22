/*
 * init stores the application context and user provider. registerHost fills the bridge's action
 * map by action name. open starts MiniProgramActivity with a web bean for the URL. init must run
 * before getAppThemeColor, which reads the stored context.
 */
package net.dravator.miniprogram

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import net.dravator.miniprogram.beans.MPWebBean
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.actions.BusinessActionHandler
import net.dravator.miniprogram.bridge.actions.MiniProgramAction
import net.dravator.miniprogram.core.MiniProgramActivity
import net.dravator.miniprogram.user.IUserProvider

/**
 * 小程序 SDK 入口：宿主启动时 init，之后用 open 打开小程序或网页
 */
object CCMPSDK {

    fun init(app: Application, userProvider: IUserProvider) {
        AppContextHolder.init(app)
        UserSessionManager.appContext = app
        UserSessionManager.userProvider = userProvider
    }

    /** 宿主的业务动作与其他宿主动作（"GoLogin" 等）按名称注册到桥接 */
    fun registerHost(handler: BusinessActionHandler, vararg actions: MiniProgramAction) {
        val hostActions = listOf(GoRealNameAuthAction(handler), HandleCustomEventAction(handler),
            OpenWechatMiniProgramAction(handler), ScanAction(handler), ShareAction(handler)) + actions
        // Entries are keyed by name, and the extra actions come after the five built-in ones, so
        // an extra action with the same name replaces a built-in one.
        hostActions.forEach { ActionRegistry.actionMap[it.name] = it }
    }

    fun getAppThemeColor(): Int = ContextCompat.getColor(AppContextHolder.get(), R.color.mp_theme_color)

    /** 在 MiniProgramActivity 中打开小程序地址或网页，工具栏带返回（类型 1） */
    fun open(context: Context, url: String) {
        val intent = Intent(context, MiniProgramActivity::class.java)
            .putExtra("KEY_WEB_BEAN", MPWebBean(url, null, 1))
        // A context that is not an Activity needs the new-task flag to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
