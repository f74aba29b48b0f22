/*
 * Turns app, page and content events into integral task codes, reports them to the server and
 * records content actions. Most tracking methods map an event to a fixed code and pass ids from
 * the map to addIntegral. addIntegral checks login, the integral switch and a per-code cached
 * response before calling the API and crediting the user. Read, video and xhVisit events can
 * instead wait a configured or task-defined number of seconds, then award through trackSearch if
 * the page is still tracked. init must run before addIntegral reads the cache.
 */
package com.dravator.basic.dao.appConfig

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import api.NewsApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.service.statistic.IntegralStatisticService
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.ToastUtils
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.params.news.AddIntegralParam
import com.dravator.basic.dao.model.response.news.AddIntegralResponse
import com.dravator.basic.dao.utils.AppFeatureConfig
import com.dravator.basic.dao.utils.IntegralTaskUtils
import com.dravator.basic.dao.utils.TimeFormatUtils
import core.ActionRecorder
import core.KeepOnlineManager
import account.UserManager
import core.TaskActionRecorder
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * enabled starts false unless passed in; trackAd is the only method here that sets it, and
 * isEnabled just returns it.
 */
@Route(path = "/dao/statistic/IntegralStatisticsService")
class IntegralStatisticServiceImpl  constructor(override var enabled: Boolean = false) : IntegralStatisticService {

    override fun trackTransfer(statisticMap: HashMap<String, String>?) {
        // A null map ends the call with no award; the other nullable tracking methods use the same
        // guard.
        statisticMap?: return
        addIntegral("praise",statisticMap["id"])
    }

    override fun trackError(id: String, contentType: String) {
        ActionRecorder.record(id, contentType)
    }

    override fun trackDownload(statisticMap: HashMap<String, String>?) {
        statisticMap?: return
        addIntegral("share",statisticMap["id"])
    }

    override fun trackAd(context: Context, statisticMap: HashMap<String, String>) {
        enabled = true
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun trackScan(statisticMap: HashMap<String, String>) {
        addIntegral("follow",statisticMap["id"])
    }

    override fun onSessionPause() {
        addIntegral("fqa")
    }

    override fun release() {
        addIntegral("inviteCode")
    }

    override fun trackRegister(statisticMap: HashMap<String, String>?) {
        statisticMap?: return
        // Reads the comment_id and comment_user_id keys rather than id, so the server gets both
        // the comment and its author.
        addIntegral("commentSupport",statisticMap["comment_id"],statisticMap["comment_user_id"])
    }

    override fun trackCommentPraise(statisticMap: HashMap<String, String>?) {
        // Comment praise reuses trackRegister, so both events award the same commentSupport code.
        trackRegister(statisticMap)
    }

    override fun init(context: Context) {
        localDataManager =  LocalDataManager(context)
    }

    override fun trackNotify(statisticMap: HashMap<String, String>?) {
        // The flag chooses between the watchShortVideo code and trackComment's view_video path,
        // which takes the null map itself.
        if (AppFeatureConfig.isStatisticShortVideoIntegral()) {
            statisticMap?:return
            addIntegral("watchShortVideo", statisticMap["id"])
        } else {
            trackComment(statisticMap)
        }
    }


    override fun onPageEnd(context: Context, owner: LifecycleOwner?, statisticMap: HashMap<String, String>) {
        val contentId = statisticMap["id"]
        val type = statisticMap["content_type"]
        val url = statisticMap["url"]
        if (AppStatisticUtils.getInstance().isTrackedPage(contentId) &&  AppFeatureConfig.isNewsReadDelayStatistic()) {
            // Writing code into the caller's map is what makes trackSearch award "read" after the
            // delay.
            statisticMap.put("code","read")
            recordStatistic(context,owner,statisticMap)
        } else {
            addIntegral("read", contentId)
        }

        // For live pages the action is recorded under the liveId from the URL with a fixed type
        // instead of the page's own id and type.
        if (isLiveStream(type,url) && AppFeatureConfig.isNewLiveReadCountStatistic()) {
            // Stripping '#' moves a query behind a hash route into the real query, so
            // x#/p?liveId=7 becomes x/p?liveId=7 and yields 7; url!! holds because isLiveStream
            // rejected null or empty.
            val liveId  = Uri.parse(url!!.replace("#","")).getQueryParameter("liveId")
            ActionRecorder.record(liveId,"53")
        } else {
            ActionRecorder.record(contentId,type)
        }
    }


    override fun trackBanner(context: Context, statisticMap: HashMap<String, String>?) {
        statisticMap?:return
        val contentId = statisticMap["id"]
        IntegralTaskUtils.loadTaskDataByCode(context,"comment") {
            // With limitValue 10, a 12-character comment is awarded and a 5-character or missing
            // one is not; a null task or a limit of 0 or less awards every time.
            if (it != null && it.limitValue > 0) {
                val comment = statisticMap["comment_content"]
                if (comment != null && comment.length >= it.limitValue) {
                    addIntegral("comment", contentId)
                }
            } else {
                addIntegral("comment", contentId)
            }
        }
    }

    override fun recordStatistic(
        context: Context,
        owner: LifecycleOwner?,
        statisticMap: HashMap<String, String>
    ) {
        val delaySecond = AppFeatureConfig.getNewsReadDelayTime()
        // A configured delay overrides the task's own limit, and the task data is then never
        // loaded.
        if (delaySecond > 0) {
            delayAddIntegral(context,owner, delaySecond,statisticMap)
        } else {
            val contentId = statisticMap["id"]
            val type = statisticMap["code"]
            // A null task awards nothing; a positive limitValue is used as the delay in seconds,
            // otherwise the code is awarded at once.
            IntegralTaskUtils.loadTaskData(context, contentId,type) {
                if (it != null) {
                    if (it.limitValue > 0) {
                        delayAddIntegral(context, owner, it.limitValue,statisticMap)
                    } else if (type != null) {
                        addIntegral(type, contentId)
                    }
                }
            }
        }
    }

    // 无页面生命周期时按内容id+任务码保存延时任务，重复触发时先取消旧任务
    private val delayedJobs: HashMap<String, Job> = HashMap<String, Job>()


    // 页面的生命周期协程作用域（由 Lifecycle 缓存，页面销毁即取消）
    fun getLifecycleScope(owner: LifecycleOwner): CoroutineScope {
        return owner.lifecycle.coroutineScope
    }

    override fun delayAddIntegral(
        context: Context,
        owner: LifecycleOwner?,
        delaySecond: Int,
        statisticMap: HashMap<String, String>
    ) {
        val contentId = statisticMap["id"]
        val type = statisticMap["code"]
        if (owner != null) {
            // The lifecycle scope is cancelled when the page is destroyed, so a page closed before
            // the delay ends gets no award.
            getLifecycleScope(owner).launch {
                delay(delaySecond * 1000L)
                // A null contentId passes, which lets onPageStart's xhVisit maps, which have no
                // id, be awarded.
                if (contentId == null || AppStatisticUtils.getInstance().isTrackedPage(contentId)) {
                    trackSearch(statisticMap)
                }
            }
        } else {
            // The key joins id and code, so "42" and "read" give "42read" and null parts become
            // "null"; a repeat trigger cancels the earlier wait, so only the latest one can award.
            delayedJobs[contentId + type]?.cancel()
            delayedJobs[contentId + type] = GlobalScope.launch(Dispatchers.IO) {
                try {
                    delay(delaySecond * 1000L)
                } catch (e: CancellationException) {
                    return@launch
                }
                try {
                    if (AppStatisticUtils.getInstance().isTrackedPage(contentId)) {
                        trackSearch(statisticMap)
                    }
                } catch (e: CancellationException) {
                }
            }
        }
    }




    override fun trackSearch(statisticMap: HashMap<String, String>) {
        val contentId = statisticMap["id"]
        val type = statisticMap["code"]
        val commentUserId = statisticMap["comment_user_id"]
        // A map without code awards nothing.
        type?.let {
            addIntegral(it, contentId,commentUserId)
        }
    }


    override fun trackRate(statisticMap: HashMap<String, String>) {
        val contentId = statisticMap["id"]
        val type = statisticMap["content_type"]
        ActionRecorder.record(contentId,type)
    }

    override fun trackLogin(statisticMap: HashMap<String, String>) {
        addIntegral("qichuanghao", statisticMap["id"])
    }

    override fun trackComment(statisticMap: HashMap<String, String>?) {
        statisticMap?: return
        val contentId = statisticMap["id"]
        if (AppStatisticUtils.getInstance().isTrackedPage(contentId) && AppFeatureConfig.isVideoNewsReadDelayStatistic()) {
            GlobalScope.launch(Dispatchers.IO) {
                // The configured value is seconds; multiplying by 1000 gives milliseconds, and the
                // page is checked again afterwards.
                delay(AppFeatureConfig.getVideoNewsReadDelayTime()*1000L)
                if (AppStatisticUtils.getInstance().isTrackedPage(contentId)) {
                    addIntegral("view_video", contentId)
                }
            }
        } else {
            addIntegral("view_video", contentId)
        }

    }

    fun isLiveStream(contentType:String?,url:String?): Boolean {
        if (contentType.isNullOrEmpty()) {
            return false
        }
        if (url.isNullOrEmpty()) {
            return false
        }
        // Both checks must pass: a content type "1" with a URL holding xhmm-live-h5 returns true,
        // while an empty type returns false whatever the URL.
        return url.contains("xhmm-live-h5") || url.contains("MediaConvergenceXinhua-LIVE")
    }


    override fun onPageStart(context: Context ,owner: LifecycleOwner?, statisticMap: HashMap<String, String>) {
        val url = statisticMap["url"]
        url?.takeIf { it.isNotBlank() }?.let {
            // For a URL with ?a=1&xhVisit=abc&b=2 the group captures abc, stopping at the next
            // '&'; an empty value gives "" rather than null.
            val xhVisit: String? = Regex("xhVisit=([^&]*)").find(it)?.groupValues?.getOrNull(1)
            if (xhVisit != null) {
                // The new map carries only code, so the later award has no contentId.
                recordStatistic(context,owner, hashMapOf("code" to xhVisit))
            }
        }
    }

    override fun onAppLaunch(context: Context) {
        addIntegral("login")
        //连续登录
        addIntegral("login_continuous")
    }

    override fun onStart() {
        // When keep-online is reserved for cloud coin, online time earns nothing here and the
        // manager is stopped.
        if (AppFeatureConfig.isKeepOnlineOnlyForCloudCoin()) {
            KeepOnlineManager.getInstance().stop();
        } else {
                addIntegral("keepOnLine")

        }
    }

    override fun onResume() {
        addIntegral("ppup")
    }

    override fun onAppExit() {
        addIntegral("cqa")
    }



    /**
     * Set only by init; touching it first throws UninitializedPropertyAccessException, which can
     * only happen once the login and integral checks pass.
     */
    lateinit var localDataManager: LocalDataManager
    fun addIntegral(code:String?,contentId:String? = null,commentUserId:String? = null) {
        // Logged-out users are neither recorded nor awarded; logged-in users are recorded even
        // when integral is switched off.
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        TaskActionRecorder.record(code, contentId)
        //检查积分配置
        if (!UserManager.getInstance().isIntegralOpen()) {
            return
        }

        // The cached response for this code decides whether another request is worth sending
        // today.
        val response =localDataManager.getResponse(code)
        if (response != null && !TextUtils.isEmpty(response.getTime())) {
            //判断能否还能加积分
            val currentTime = TimeFormatUtils.getCurrentTime()
            val currentDate = currentTime.substring(0,10)
            val date = response.getTime().substring(0,10)
            // Both time strings need at least ten characters or substring throws; when the first
            // ten match and power is not 1, today's quota is taken as used and nothing is sent.
            if (currentDate == date && response.getPower() != 1) {
                return
            }
        }
        val param = AddIntegralParam()
        param.userId = UserManager.getInstance().getUserId()
        param.code = code
        param.contentId = contentId
        param.commentUserId = commentUserId
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the user info and toast are updated.
        RetrofitManager.getInstance().create(NewsApi::class.java)
            .addIntegral(param.map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AddIntegralResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(mResponse: AddIntegralResponse) {
                    // Saving per code feeds the daily check above; a non-empty contentId also
                    // keeps a copy per content.
                    localDataManager.saveResponse(mResponse)
                    if (!TextUtils.isEmpty(contentId)) {
                        localDataManager.saveResponseFor(contentId,mResponse)
                    }
                    val bean = UserManager.getInstance().getUserInfo()
                    val currentIntegral = bean.getIntegral()
                    // The award is added locally, so 120 points plus a response of 5 stores 125
                    // and shows "增加5分".
                    bean.setIntegral(currentIntegral + mResponse.getIntegral())
                    UserManager.getInstance().setUserInfo(bean)
                    if (mResponse.getIntegral() > 0) {
                        ToastUtils.show("增加" + mResponse.getIntegral() + "分", 1000L)
                    }
                    // Power 0 on a keepOnLine response stops the online timer so it stops
                    // requesting.
                    if (TextUtils.equals("keepOnLine", mResponse.getCode()) && mResponse.getPower() == 0) {
                        KeepOnlineManager.getInstance().stop()
                    }
                }

                // Failures are dropped and the cache is not updated, so the next event for this
                // code sends the request again.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }



    override fun trackLike(statisticMap: HashMap<String, String>) {
        // Collect events award the hzCollect code for the item's id.
        addIntegral("hzCollect",statisticMap["id"])
    }
}
