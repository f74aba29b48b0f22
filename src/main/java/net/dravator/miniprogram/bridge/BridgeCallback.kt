package net.dravator.miniprogram.bridge

/**
 * 动作的应答。未覆盖 error 的回调把错误当作 success(null)（拒绝）处理
 */
interface BridgeCallback {
    fun success(result: Any?)

    fun error(message: String) {
        success(null)
    }
}
