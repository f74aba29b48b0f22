/*
 * A single shared instance with a one-way stop flag; volatile makes the stop visible to other
 * threads at once.
 */
package core

/**
 * 在线时长任务（keepOnLine）的计时；stop 后不再计时
 */
class KeepOnlineManager private constructor() {

    @Volatile
    var isStopped = false
        private set

    fun stop() {
        isStopped = true
    }

    companion object {
        private val instance = KeepOnlineManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
