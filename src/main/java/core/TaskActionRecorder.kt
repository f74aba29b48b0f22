/*
 * Keeps the newest 100 task code and content id pairs in memory, dropping the oldest, with each
 * call under one lock.
 */
package core

/**
 * 任务行为记录（本地，保留最近 100 条）：任务码与内容 id；积分关闭时也记录
 */
object TaskActionRecorder {

    private val records = ArrayDeque<Pair<String?, String?>>()

    fun record(code: String?, contentId: String?) = synchronized(records) {
        records.addLast(code to contentId)
        if (records.size > 100) records.removeFirst()
    }
}
