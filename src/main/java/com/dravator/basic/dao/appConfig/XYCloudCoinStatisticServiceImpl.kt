/*
 * Turns app and content events into XYCloudCountManager events, but only for logged-in users, and
 * is registered with ARouter under the statistic service path. Each public hook picks an event
 * code and an id from its map and calls the private trackEvent. That method either sends the
 * features map as it is, or routes a content id through a brand filter and sendStatistic.
 * addUserIdAndSend then adds eventType and userId, and sendEvent passes the map to the SDK. The
 * SDK is set up lazily on the first send, which also registers a unique-id request that runs a
 * Retrofit login exchange. Page and video views can be delayed by a configured number of seconds,
 * and are dropped if the page is no longer tracked by then.
 */
package com.dravator.basic.dao.appConfig

import account.UserManager
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import api.O2OLoginApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.base.BaseApplication
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.service.statistic.XYCloudCoinStatisticService
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.dao.model.others.O2OLoginExchangeResponse
import com.dravator.basic.dao.model.others.O2OLoginParams
import com.dravator.basic.dao.utils.AppFeatureConfig
import com.dravator.basic.dao.utils.BrandChecks
import com.dravator.client.count.UniqueIdCallback
import com.dravator.client.count.UniqueIdRequest
import com.dravator.client.count.XYCloudCountManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * XYCloudCoinStatisticService的实现类；
 */
@Route(path = "/dao/statistic/XYCloudCoinStatisticService")
class XYCloudCoinStatisticServiceImpl(var enable: Boolean = false) : XYCloudCoinStatisticService {

    /**
     * Does nothing, because the SDK is set up lazily in initCoinSdk when the first event is sent.
     */
    override fun init(context: Context?) {
    }

    /**
     * 普通打点
     *
     * @param eventCode 事件码；
     * @param contentId 内容ID；
     * @param commentUserId 评论用户ID；
     * @param tally 计数；
     * @param featuresData 描述信息；
     * @param ignoreNoAuth 为true时按品牌及内容过滤带内容ID的打点；
     */
    private fun trackEvent(
        eventCode: String,
        contentId: String? = null,
        commentUserId: String? = null,
        tally: String? = null,
        featuresData: HashMap<String, String>? = null,
        ignoreNoAuth: Boolean = true
    ) {
        // Nothing is sent while logged out, so every public hook below does nothing then.
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        // Without a content id, the features map (or a new empty one) is sent with no brand filter
        // and no renaming of the event code. It is the caller's own map that gets eventType and
        // userId added.
        if (TextUtils.isEmpty(contentId)) {
            addUserIdAndSend(eventCode, featuresData ?: HashMap<String, String>())
            return
        }
        if (ignoreNoAuth) {
            // With a content id and the filter on, the event is dropped unless the brand is T, G,
            // I1Alt or W1Alt, or AppStatisticUtils reports the content id as an ignored event.
            if (!BrandChecks.isBrandT() && !BrandChecks.isBrandG()
                && !BrandChecks.isBrandI1Alt()
                && !BrandChecks.isBrandW1Alt()
                && !AppStatisticUtils.getInstance().isIgnoredEvent(contentId)
            ) {
                return
            }
        }
        // On this path featuresData is not passed on; only contentId, commentUserId and tally are
        // sent.
        sendStatistic(eventCode, contentId, commentUserId, tally)
    }

    private fun sendStatistic(
        eventCode: String,
        contentId: String? = null,
        commentUserId: String? = null,
        tally: String? = null
    ) {
        // Renames read to visit and praise to support; every other code, such as visit or share,
        // is sent as given.
        var code = eventCode
        if (code == "read") {
            code = "visit"
        } else if (code == "praise") {
            code = "support"
        }

        // 发送数据
        val map = HashMap<String, String>()
        // Empty or null values are left out of the map rather than sent as empty strings.
        if (!TextUtils.isEmpty(contentId)) {
            map["contentId"] = contentId!!
        }
        if (!TextUtils.isEmpty(commentUserId)) {
            map["commentUserId"] = commentUserId!!
        }
        if (!TextUtils.isEmpty(tally)) {
            map["tally"] = tally!!
        }
        addUserIdAndSend(code, map)
    }

    /**
     * Brand G always gets eventType shop; other brands get it only when the map has no contentId.
     * For example, user_login gets shop, but a visit with a content id does not. userId is written
     * last and replaces any userId the caller put in the map.
     */
    private fun addUserIdAndSend(eventCode: String, map: java.util.HashMap<String, String>) {
        if (BrandChecks.isBrandG()) {
            map["eventType"] = "shop"
        } else {
            if (!map.containsKey("contentId")) {
                map["eventType"] = "shop"
            }
        }
        // 发送数据
        map["userId"] = UserManager.getInstance().getUserId()
        sendEvent(eventCode, map)
    }

    /**
     * Neither this nor onStart passes a content id, so both take the no-content path and get
     * eventType shop.
     */
    override fun onAppLaunch(context: Context) {
        trackEvent("user_login")
    }

    override fun onStart() {
        trackEvent("day_online_time")
    }

    override fun trackDownload(downloadData: HashMap<String, String>?) {
        if (downloadData == null) {
            return
        }
        // Sends share with the map's id as content id, so the brand filter applies. A map without
        // an id still goes out as a share with no contentId.
        trackEvent("share", downloadData["id"])
    }

    /**
     * Each send first tries to set up the SDK. If that is still not done (a key is empty or the
     * user is logged out), the event is dropped, not queued.
     */
    private fun sendEvent(eventId: String, map: HashMap<String, String>?) {
        initCoinSdk()
        val init = XYCloudCountManager.isInit()
        if (init) {
            XYCloudCountManager.onEvent(eventId, map)
        }
    }

    /**
     * Setup is skipped when the SDK already reports isInit, when either key is empty, or when the
     * user is logged out. In those last two cases it is tried again on the next send.
     */
    private fun initCoinSdk() {
        if (!XYCloudCountManager.isInit()
            && !TextUtils.isEmpty(AppFeatureConfig.cloudCountAppKey)
            && !TextUtils.isEmpty(AppFeatureConfig.cloudCountTransferKey)
        ) {
            if (!UserManager.getInstance().isLogin()) {
                return
            }
            // The order here is: keys, then hosts, then paths, then the unique-id request.
            XYCloudCountManager.init(
                BaseApplication.instance(),
                AppFeatureConfig.cloudCountAppKey!!,
                AppFeatureConfig.cloudCountTransferKey!!
            )
            XYCloudCountManager.initApiHost(
                AppFeatureConfig.cloudRyBaseUrl!!,
                AppFeatureConfig.cloudMkBaseUrl!!
            )

            XYCloudCountManager.setDebug(false)
            // Each brand group gets its own path prefix; a brand outside these checks makes no
            // initApiPath call.
            if (BrandChecks.isBrandL0Alt() || BrandChecks.isBrandI1Alt() || BrandChecks.isBrandG1Alt()
                || BrandChecks.isBrandW1Alt()
            ) {
                XYCloudCountManager.initApiPath(
                    "newCoinApi3/clapi/sdk/init",
                    "newCoinLog3/sdk/log/acceptLog",
                    "newCoinLog3/sdk/log/shop/acceptLog"
                )
            } else if (BrandChecks.isBrandT()) {
                XYCloudCountManager.initApiPath(
                    "newCoinApi/clapi/sdk/init",
                    "newCoinLog/sdk/log/acceptLog",
                    "newCoinLog/sdk/log/shop/acceptLog"
                )
            } else if (BrandChecks.isBrandG()) {
                XYCloudCountManager.initApiPath(
                    "newCoinApi2/clapi/sdk/init",
                    "newCoinLog2/sdk/log/acceptLog",
                    "newCoinLog2/sdk/log/shop/acceptLog"
                )
            }
            // Registered only in the same pass that initialises the SDK.
            initUniqueIdRequest()
        }
    }

    /**
     * 阅读内容离开进行打点；
     *
     * @param statisticMap 包含内容Id(id)与计数(tally)；
     */
    override fun onPageEnd(
        context: Context,
        owner: LifecycleOwner?,
        statisticMap: HashMap<String, String>
    ) {
        // A map without an id ends here; tally may be null and is then left out of the sent map.
        val contentId = statisticMap["id"] ?: return
        val tally = statisticMap["tally"]

        // The delay applies only when the page is currently tracked and the delay switch is on;
        // otherwise visit is sent at once.
        if (AppStatisticUtils.getInstance()
                .isTrackedPage(contentId) && AppFeatureConfig.isNewsReadDelayStatistic()
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                val delayTime = AppFeatureConfig.getNewsReadDelayTime()
                // The config gives seconds, so a value of 3 waits 3000 ms. The wait runs on
                // GlobalScope, so it is not tied to the owner's lifecycle.
                delay(delayTime * 1000L)
                // Checked again after the wait, so a page that is no longer tracked sends nothing.
                if (AppStatisticUtils.getInstance().isTrackedPage(contentId)) {
                    trackEvent("visit", contentId, tally = tally)
                }
            }
        } else {
            trackEvent("visit", contentId, tally = tally)
        }
    }

    override fun trackRegister(registerData: HashMap<String, String>?) {
        if (registerData == null) {
            return
        }
        // Sends commentSupport with comment_id as content id and comment_user_id as commentUserId,
        // so the brand filter applies to the comment id.
        trackEvent(
            "commentSupport",
            registerData["comment_id"],
            registerData["comment_user_id"]
        )
    }

    override fun trackCommentSupport(supportData: HashMap<String, String>?) {
        trackRegister(supportData)
    }

    /**
     * Starts from the constructor value; only trackAd changes it, to true, and nothing in this
     * class sets it back.
     */
    override fun isEnabled(): Boolean {
        return enable
    }

    override fun trackComment(todayReadData: HashMap<String, String>?) {
        if (todayReadData == null) {
            return
        }
        // view_video always has a null content id, so it takes the no-content path: no brand
        // filter, eventType shop, and a map of goodsId, userId and eventType.
        val goodsId = todayReadData["id"]
        val featuresData = HashMap<String, String>()
        // A missing id is sent as an empty goodsId rather than left out.
        featuresData["goodsId"] = goodsId ?: ""

        // Uses the same delay-and-recheck steps as onPageEnd, but with the video switch and the
        // video delay in seconds.
        if (AppStatisticUtils.getInstance()
                .isTrackedPage(goodsId) && AppFeatureConfig.isVideoNewsReadDelayStatistic()
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                val delayTime = AppFeatureConfig.getVideoNewsReadDelayTime()
                delay(delayTime * 1000L)
                if (AppStatisticUtils.getInstance().isTrackedPage(goodsId)) {
                    trackEvent("view_video", contentId = null, featuresData = featuresData)
                }
            }
        } else {
            trackEvent("view_video", contentId = null, featuresData = featuresData)
        }
    }

    /**
     * Delegates to trackComment, so it sends view_video.
     */
    override fun trackNotify(userData: HashMap<String, String>?) {
        trackComment(userData)
    }

    override fun trackTransfer(messageMap: HashMap<String, String>?) {
        if (messageMap == null) {
            return
        }
        // Sends support with the id as content id; sendStatistic leaves support unchanged.
        trackEvent("support", messageMap["id"])
    }

    override fun trackBanner(context: Context, banner: HashMap<String, String>?) {
        if (banner == null) {
            return
        }
        // Sends comment with the banner's id; the context is not used.
        trackEvent("comment", banner["id"])
    }

    override fun trackEvent(eventCode: String, featuresData: java.util.HashMap<String, String>?) {
        if (eventCode.isEmpty()) {
            return
        }
        // contentId is taken from featuresData; without one the whole map is sent. The brand
        // filter is skipped, and an empty eventCode sends nothing.
        trackEvent(eventCode, featuresData?.get("contentId"), featuresData = featuresData, ignoreNoAuth = false)
    }

    override fun trackAd(context: Context, adData: HashMap<String, String>) {
        // Ignores both arguments; its only effect is turning isEnabled on.
        enable = true
    }

    /**
     * Passes the result of the Retrofit login exchange to the SDK's UniqueIdCallback.
     */
    private class UniqueIdObserver(private val callback: UniqueIdCallback) :
        Observer<O2OLoginExchangeResponse> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(response: O2OLoginExchangeResponse) {
            // The callback gets the ids only from a successful response with a non-null msg; on
            // error it gets nulls (the held events go out without ids, the next event asks again).
            if (response.isSuccess) {
                // When isSuccess is false or msg is null, the callback is not called at all.
                response.msg?.run {
                    callback.onCall(timeStamp, params)
                }
            }
        }

        override fun onComplete() {

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onCall(null, null)
        }
    }

    /**
     * Registers an id request the SDK can call; each call starts one loginExchange request.
     */
    private fun initUniqueIdRequest() {
        XYCloudCountManager.setUniqueIdRequest(object : UniqueIdRequest {
            override fun onRequest(callback: UniqueIdCallback) {
                // Inside run, this is the callback, which UniqueIdObserver receives below; the
                // return exits onRequest.
                callback.run {
                    // While logged out, the callback is never answered.
                    if (!UserManager.getInstance().isLogin()) {
                        return
                    }
                    val params = O2OLoginParams()
                    params.appKey = AppFeatureConfig.cloudCountAppKey
                    params.application = "integralshop"
                    params.ryredirect = AppFeatureConfig.cloudCoinUrl
                    // Both subscribe and observe run on the io scheduler, so the callback is
                    // called on a background thread.
                    RetrofitManager.getInstance().create(O2OLoginApi::class.java)
                        .loginExchange(params.map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(UniqueIdObserver(this))
                }
            }
        })
    }
}
