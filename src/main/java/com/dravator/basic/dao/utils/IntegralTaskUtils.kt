/*
 * Fetches integral tasks from NewsApi, optionally for one content id, and calls back on the main
 * thread with the first task whose code matches. A missing list, no matching task and a failed
 * request all call back with null.
 */
package com.dravator.basic.dao.utils

import android.content.Context
import api.NewsApi
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.response.news.IntegralTaskBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 积分任务规则：按任务码取任务，没有该任务或请求失败时回调 null
 */
object IntegralTaskUtils {

    fun loadTaskDataByCode(context: Context, code: String, callback: (IntegralTaskBean?) -> Unit) {
        // Passes a null contentId, so no contentId parameter is sent.
        loadTaskData(context, null, code, callback)
    }

    /**
     * 取某内容下任务码为 code 的任务
     */
    fun loadTaskData(context: Context, contentId: String?, code: String?, callback: (IntegralTaskBean?) -> Unit) {
        // Starts from BaseParam's map and adds contentId only when it is not null.
        val map = BaseParam().map
        contentId?.let { map["contentId"] = it }
        RetrofitManager.getInstance().create(NewsApi::class.java).getIntegralTaskList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> callback(result.list?.firstOrNull { it.code == code }) }, { callback(null) })
    }
}
