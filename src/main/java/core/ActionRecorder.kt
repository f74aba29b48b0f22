/*
 * Keeps the newest 100 id and type pairs in memory. Adding the 101st pair drops the oldest, with
 * both steps under one lock.
 */
package core

/**
 * 内容浏览记录（本地，保留最近 100 条）：内容 id 与内容类型（"53" 为直播）
 */
object ActionRecorder {

    private val records = ArrayDeque<Pair<String?, String?>>()

    fun record(id: String?, type: String?) = synchronized(records) {
        records.addLast(id to type)
        if (records.size > 100) records.removeFirst()
    }
}
