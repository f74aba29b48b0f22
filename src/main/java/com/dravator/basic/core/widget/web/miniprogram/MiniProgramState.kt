/*
 * Sealed set of states for opening a mini program. A `when` over the five subclasses can be
 * exhaustive. Each subclass carries only the data for its step.
 */
package com.dravator.basic.core.widget.web.miniprogram

/**
 * 打开小程序的过程：Loading（已取得信息）→ Progress（离线包下载）→ Opened → Url（本地入口页）；取不到时 Error
 */
sealed class MiniProgramState {
    class Loading(val bean: AppBean) : MiniProgramState()
    class Progress(val progress: Int) : MiniProgramState()
    class Opened(val bean: AppBean) : MiniProgramState()
    class Url(val url: String) : MiniProgramState()
    class Error(val message: String?) : MiniProgramState()
}
