/*
 * Declares the analytics provider contract: almost every tracking and lifecycle hook has an empty
 * default body, so an implementation overrides only the hooks it needs and any other call does
 * nothing. Only trackComment, isEnabled, onAppLaunch and onPageEnd lack a body, and IProvider's
 * inherited init(Context) has none either, so these five must be implemented. The hooks are
 * independent: no default calls another, except the enabled property, which reads isEnabled().
 */
package com.dravator.basic.common.service.statistic

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider
import com.dravator.basic.common.utils.ActionListener
import com.dravator.basic.common.utils.StatisticListener

import java.util.HashMap

/**
 * @ClassName BaseStatisticsService
 */
interface BaseStatisticsService : IProvider {


    /**
     * A zero-argument overload, not an override of IProvider's init(Context).
     */
    fun init() {}

    /**
     * Separate from init; this interface enforces no order between the two.
     */
    fun init2() {}

    /**
     * Overriding this leaves the release(Context) overload as an empty call, and the reverse is
     * also true.
     */
    fun release() {}

    /**
     * Map parameters without ? must always be passed, even when empty; those typed with ? accept
     * null.
     */
    fun trackExpose(statisticMap: HashMap<String, String>) {}

    fun addCallback(callback: StatisticListener) {}

    fun addListener(callback: ActionListener) {}

    /**
     * Takes an ActionListener, so it pairs with addListener rather than with addCallback, which
     * takes a StatisticListener.
     */
    fun removeCallback(callback: ActionListener) {}

    fun trackKeyword(keyword: String) {}

    fun trackLogin(statisticMap: HashMap<String, String>) {}

    fun trackClick(statisticMap: HashMap<String, String>) {}

    fun setSwitch(isOn: Boolean) {}

    fun trackError(id: String, contentType: String) {}

    /**
     * Receives both endpoints as raw Long values; nothing here checks that end is not before
     * start.
     */
    fun trackDuration(start: Long, end: Long) {}

    fun trackAction(tagName: String?, actionName: String?, value: String?) {}

    /**
     * Both coordinates are nullable, so an unknown position can be passed as null.
     */
    fun setLocation(latitude: Double?, longitude: Double?) {}

    fun trackFavorite(statisticMap: HashMap<String, String>) {}

    fun trackRefresh(statisticMap: HashMap<String, String>) {}

    fun trackDownload(statisticMap: HashMap<String, String>?) {}

    fun trackShare(statisticMap: HashMap<String, String>) {}

    fun trackActionMap(statisticMap: HashMap<String, String>?, action: String) {}

    fun trackTime(time: Long, statisticMap: HashMap<String, String>?) {}

    fun startSession() {}

    fun endSession() {}

    fun trackScan(statisticMap: HashMap<String, String>) {}

    fun trackChannel(appChannel: String, address: String) {}

    fun trackPay(statisticMap: HashMap<String, String>) {}

    fun trackTransfer(statisticMap: HashMap<String, String>?) {}

    fun trackSearch(statisticMap: HashMap<String, String>) {}

    /**
     * setSwitch and trackSwitch are separate hooks; by default neither calls the other.
     */
    fun trackSwitch(isOn: Boolean, action: String?) {}

    fun trackBanner(context: Context, statisticMap: HashMap<String, String>?) {}

    fun trackInvite(statisticMap: HashMap<String, String>?) {}

    fun trackCoupon(statisticMap: HashMap<String, String>?) {}

    fun trackNotify(statisticMap: HashMap<String, String>?) {}

    fun trackRegister(statisticMap: HashMap<String, String>?) {}

    fun trackMessage(msgTit: String?,msgCont: String?) {}

    fun trackVote(statisticMap: HashMap<String, String>?) {}

    fun trackShareResult(statisticMap: HashMap<String, String>?) {}

    fun trackUpload(statisticMap: HashMap<String, String>?) {}

    fun trackLike(statisticMap: HashMap<String, String>) {}

    fun trackRate(statisticMap: HashMap<String, String>) {}

    fun trackCollect(statisticMap: HashMap<String, String>?) {}

    /**
     * trackComment has no default body, so every implementation must define it.
     */
    fun trackComment(statisticMap: HashMap<String, String>?)

    fun trackSubscribe(statisticMap: HashMap<String, String>?) {}

    fun trackReward(statisticMap: HashMap<String, String>?) {}

    fun trackPlay(source: String?, contentId: String?, mediaType: String?) {}

    fun trackEnter(id: String, contentType: String) {}

    fun trackItem(itemTxt: String) {}

    fun trackOrder(statisticMap: HashMap<String, String>?) {}

    fun trackSex(source: String?, sex: String) {}

    fun onBackground() {}

    fun onForeground() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun clearCache() {}

    fun flush() {}

    fun release(context: Context) {}

    fun setUserId(userId: String?) {}

    /**
     * No default body; the enabled property delegates to this method.
     */
    fun isEnabled(): Boolean

    /**
     * onAppLaunch has no default; implementations must handle it.
     */
    fun onAppLaunch(context: Context)

    fun onAppExit() {}

    fun onCreate() {}

    fun onDestroy() {}

    fun onLowMemory() {}

    fun onTrimMemory(level: Int) {}

    fun onStart() {}

    fun onRestart() {}

    /**
     * The map may be null here.
     */
    fun onPageView(context: Context, statisticMap: HashMap<String, String>?) {}

    /**
     * Like onPageEnd, this map is non-null, so callers must pass one even if it is empty.
     */
    fun onPageStart(context: Context, page: LifecycleOwner?, statisticMap: HashMap<String, String>) {}

    /**
     * Unlike onPageStart, this has no default body, so every implementation must define it.
     */
    fun onPageEnd(context: Context, page: LifecycleOwner?, statisticMap: HashMap<String, String>)

    fun setDebug(debug: Boolean) {}
    /**
     * Overload that takes the map plus a version name; the next overload takes an event code and a
     * nullable map.
     */
    fun trackEvent(statisticMap: HashMap<String, String>, versionName: String) {}
    fun trackEvent(eventCode: String, featuresData: HashMap<String, String>?) {}
    /**
     * A trackEvent overload with these parameter types would have the same JVM signature as the
     * nullable-map trackEvent, because nullability is erased, so this method needs a distinct
     * name.
     */
    fun trackEventWith(eventId: String, statisticMap: HashMap<String, String>) {}
    fun trackLeave(id: String, tag: String) {}
    fun trackTag(tag: String) {}
    fun trackView(statisticMap: HashMap<String, String>) {}
    fun trackAd(context: Context, statisticMap: HashMap<String, String>) {}
    fun onSessionResume() {}
    fun onSessionPause() {}
    /**
     * Computed on every read by calling isEnabled(); no value is stored.
     */
    val enabled: Boolean get() = isEnabled()
    fun trackCommentPraise(statisticMap: HashMap<String, String>?) {}
    fun trackCommentSupport(statisticMap: HashMap<String, String>?) {}
    fun recordStatistic(context: Context, owner: LifecycleOwner?, statisticMap: HashMap<String, String>) {}
    /**
     * The delay is given in whole seconds as an Int; this interface does not reject zero or
     * negative values.
     */
    fun delayAddIntegral(context: Context, owner: LifecycleOwner?, delaySecond: Int, statisticMap: HashMap<String, String>) {}

}
