/*
 * Fans statistics calls out to a list of BaseStatisticsService providers resolved through ARouter,
 * so callers talk to one singleton instead of to each backend. The private constructor registers
 * at most one brand-specific provider, chosen by the first BrandUtils check that matches, then
 * three shared providers; registration order is the forwarding order. Many forwarding methods skip
 * providers whose isEnabled is false, while setup, some lifecycle and several track methods reach
 * every provider. The class also keeps a page start time for duration reports and lazily created
 * sets of tracked pages and ignored events.
 */
package com.dravator.basic.common.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.http.bean.AddressInfo;
import com.dravator.basic.common.service.statistic.BHStatisticsService;
import com.dravator.basic.common.service.statistic.BaseStatisticsService;
import com.dravator.basic.common.service.statistic.DGStatisticsService;
import com.dravator.basic.common.service.statistic.IntegralStatisticService;
import com.dravator.basic.common.service.statistic.MASStatisticsService;
import com.dravator.basic.common.service.statistic.OtherStatisticService;
import com.dravator.basic.common.service.statistic.PZHStatisticsService;
import com.dravator.basic.common.service.statistic.SJStatisticsService;
import com.dravator.basic.common.service.statistic.XYCloudCoinStatisticService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the same interface it forwards, so it can stand wherever a single
 * BaseStatisticsService is expected.
 */
public class AppStatisticUtils implements BaseStatisticsService {
    /**
     * Forwarding targets in registration order; registerService adds only non-null providers. The
     * list is public and mutable, so anything added later also receives every forwarded call.
     */
    public final List<BaseStatisticsService> services = new ArrayList<>();

    /**
     * Runs once, under the getInstance lock. ARouter must already be initialised, because each
     * registration navigates to a provider class.
     */
    private AppStatisticUtils() {
        // An else-if chain: a build that matches several brand checks still gets only the first
        // match, and a build that matches none gets no brand provider but still gets the three
        // shared ones below.
        if (BrandUtils.isBH()) {
            registerService(BHStatisticsService.class);
        } else if (BrandUtils.isPZH()) {
            registerService(PZHStatisticsService.class);
        } else if (BrandUtils.isSJ()) {
            registerService(SJStatisticsService.class);
        } else if (BrandUtils.isDG()) {
            registerService(DGStatisticsService.class);
        } else if (BrandUtils.isMAS()) {
            registerService(MASStatisticsService.class);
        }
        // Registered for every brand and after the brand provider, so when they resolve they
        // follow it in the forwarding order.
        registerService(IntegralStatisticService.class);
        registerService(XYCloudCoinStatisticService.class);
        registerService(OtherStatisticService.class);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AppStatisticUtils instance;
    /**
     * Null until the first addTrackedPage; isTrackedPage treats null as empty.
     */
    public HashSet<String> trackedPages;
    /**
     * Null until the first addIgnoredEvent; isIgnoredEvent treats null as empty.
     */
    public HashSet<String> ignoredEvents;
    /**
     * Epoch milliseconds set by startSession2. It stays 0 until that call, so calling
     * reportPageDuration first reports the current epoch time as the duration.
     */
    public long pageStartTime = 0;

    /**
     * Double-checked locking: the unsynchronised null test keeps later calls free of the lock, and
     * the second test inside the lock stops two racing first callers from building two instances.
     */
    public static AppStatisticUtils getInstance() {
        if (instance == null) {
            synchronized (AppStatisticUtils.class) {
                if (instance == null) {
                    instance = new AppStatisticUtils();
                }
            }
        }
        return instance;
    }

    public final void registerService(Class<? extends BaseStatisticsService> serviceClass) {
        // navigation(Class) yields the provider for that class or null, and null leaves the list
        // unchanged. There is no duplicate check: if the same class is registered twice and both
        // lookups succeed, every call is forwarded twice.
        BaseStatisticsService service = ARouter.getInstance().navigation(serviceClass);
        if (service != null) {
            services.add(service);
        }
    }

    /**
     * A null address returns early. Any Exception from the getters or from forwarding is caught
     * and printed, so a failed location report does not reach the caller.
     */
    public void reportLocation(AddressInfo addressInfo) {
        if (addressInfo == null) {
            return;
        }
        try {
            double latitude = addressInfo.getLatitude();
            double longitude = addressInfo.getLongitude();
            // The primitive doubles are autoboxed to Double for setLocation, which forwards only
            // to enabled providers.
            setLocation(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        // Reaches every provider, whether or not it is enabled; setDebug, startSession,
        // endSession, setUserId and init2 do the same.
        for (BaseStatisticsService service : services) {
            service.init(context);
        }
    }

    @Override
    public void setDebug(boolean debug) {
        for (BaseStatisticsService service : services) {
            service.setDebug(debug);
        }
    }

    @Override
    public void setLocation(Double latitude, Double longitude) {
        // Gated per provider and per call: a provider that reports disabled is skipped now and
        // asked again on the next call.
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.setLocation(latitude, longitude);
            }
        }
    }

    @Override
    public void startSession() {
        for (BaseStatisticsService service : services) {
            service.startSession();
        }
    }

    /**
     * Touches no provider session. It only records the start time for reportPageDuration and, when
     * a channel value is present, sends it as an entry event with an empty tag.
     */
    public void startSession2() {
        // 记录启动时间
        pageStartTime = new Date().getTime();
        //渠道
        String channel = ManifestUtils.getMetaData("UMENG_CHANNEL");
        // A null channel skips the entry event; the start time above is recorded either way.
        if (channel != null) {
            trackEnter(channel, "");
        }
    }

    @Override
    public void endSession(){
        for (BaseStatisticsService service : services) {
            service.endSession();
        }
    }

    @Override
    public void setUserId(String uid) {
        for (BaseStatisticsService service : services) {
            service.setUserId(uid);
        }
    }

    @Override
    public void trackEvent(HashMap<String, String> map, String versionName) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackEvent(map, versionName);
            }
        }
    }

    @Override
    public void onPageStart(Context context, LifecycleOwner stopLifecycleOwner, HashMap<String, String> pageInfo) {
        // Both page callbacks go only to enabled providers, so a provider that becomes disabled
        // between start and end sees only one of the pair.
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onPageStart(context, stopLifecycleOwner, pageInfo);
            }
        }
    }

    @Override
    public void onPageEnd(Context context, LifecycleOwner lifecycleOwner, HashMap<String, String> pageInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onPageEnd(context, lifecycleOwner, pageInfo);
            }
        }
    }

    /**
     * trackAction, trackLeave, trackRegister, trackKeyword, trackMessage, trackAd, trackSwitch,
     * trackShareResult, trackOrder, trackPlay, trackView and trackCollect call every provider,
     * while the other track methods skip disabled ones.
     */
    @Override
    public void trackAction(String action, String value, String extra) {
        for (BaseStatisticsService service : services) {
            service.trackAction(action, value, extra);
        }
    }

    @Override
    public void trackError(String errorCode, String errorMessage) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackError(errorCode, errorMessage);
            }
        }
    }

    @Override
    public void trackPay(HashMap<String, String> orderInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackPay(orderInfo);
            }
        }
    }

    @Override
    public void trackShare(HashMap<String, String> shareInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackShare(shareInfo);
            }
        }
    }

    @Override
    public void trackEnter(String entryId, String tag) {
        // Gated by isEnabled; startSession2 routes its channel entry through here, so disabled
        // providers never see it.
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackEnter(entryId, tag);
            }
        }
    }

    @Override
    public void trackLeave(String exitId, String tag) {
        for (BaseStatisticsService service : services) {
            service.trackLeave(exitId, tag);
        }
    }

    @Override
    public void trackClick(HashMap<String, String> clickInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackClick(clickInfo);
            }
        }
    }

    @Override
    public void trackScan(HashMap<String, String> scanInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackScan(scanInfo);
            }
        }
    }

    @Override
    public void trackVote(HashMap<String, String> voteInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackVote(voteInfo);
            }
        }
    }

    @Override
    public void trackRate(HashMap<String, String> rateInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackRate(rateInfo);
            }
        }
    }

    @Override
    public void trackSearch(HashMap<String, String> searchInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackSearch(searchInfo);
            }
        }
    }

    @Override
    public void trackFavorite(HashMap<String, String> favoriteInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackFavorite(favoriteInfo);
            }
        }
    }

    @Override
    public void trackComment(HashMap<String, String> commentInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackComment(commentInfo);
            }
        }
    }

    @Override
    public void trackSubscribe(HashMap<String, String> subscribeInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackSubscribe(subscribeInfo);
            }
        }
    }

    @Override
    public void trackNotify(HashMap<String, String> notifyInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackNotify(notifyInfo);
            }
        }
    }

    @Override
    public void trackRegister(HashMap<String, String> registerInfo) {
        for (BaseStatisticsService service : services) {
            service.trackRegister(registerInfo);
        }
    }

    @Override
    public void trackLogin(HashMap<String, String> loginInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackLogin(loginInfo);
            }
        }
    }

    @Override
    public void trackInvite(HashMap<String, String> inviteInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackInvite(inviteInfo);
            }
        }
    }

    @Override
    public void trackUpload(HashMap<String, String> uploadInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackUpload(uploadInfo);
            }
        }
    }

    @Override
    public void trackDownload(HashMap<String, String> downloadInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackDownload(downloadInfo);
            }
        }
    }

    @Override
    public void trackExpose(HashMap<String, String> exposeInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackExpose(exposeInfo);
            }
        }
    }

    /**
     * Reached directly or through reportPageDuration; only enabled providers get the start time
     * and duration.
     */
    @Override
    public void trackDuration(long startTime, long duration) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackDuration(startTime, duration);
            }
        }
    }

    @Override
    public void trackKeyword(String keyword) {
        for (BaseStatisticsService service : services) {
            service.trackKeyword(keyword);
        }
    }

    @Override
    public void trackTag(String tag) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackTag(tag);
            }
        }
    }

    @Override
    public void trackMessage(String messageId, String extra) {
        for (BaseStatisticsService service : services) {
            service.trackMessage(messageId, extra);
        }
    }

    @Override
    public void trackAd(Context context, HashMap<String, String> adInfo) {
        for (BaseStatisticsService service : services) {
            service.trackAd(context, adInfo);
        }
    }

    @Override
    public void trackBanner(Context context, HashMap<String, String> bannerInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackBanner(context, bannerInfo);
            }
        }
    }

    @Override
    public void trackSwitch(boolean isOn, String action) {
        for (BaseStatisticsService service : services) {
            service.trackSwitch(isOn, action);
        }
    }

    @Override
    public void trackRefresh(HashMap<String, String> refreshInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackRefresh(refreshInfo);
            }
        }
    }

    @Override
    public void trackTransfer(HashMap<String, String> transferInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackTransfer(transferInfo);
            }
        }
    }

    @Override
    public void trackReward(HashMap<String, String> rewardInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackReward(rewardInfo);
            }
        }
    }

    @Override
    public void trackLike(HashMap<String, String> likeInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackLike(likeInfo);
            }
        }
    }

    @Override
    public void trackShareResult(HashMap<String, String> shareResultInfo) {
        for (BaseStatisticsService service : services) {
            service.trackShareResult(shareResultInfo);
        }
    }

    @Override
    public void trackTime(long startTime, HashMap<String, String> timeInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackTime(startTime, timeInfo);
            }
        }
    }

    @Override
    public void trackCoupon(HashMap<String, String> couponInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackCoupon(couponInfo);
            }
        }
    }

    @Override
    public void trackOrder(HashMap<String, String> orderInfo) {
        for (BaseStatisticsService service : services) {
            service.trackOrder(orderInfo);
        }
    }

    @Override
    public void trackPlay(String videoUrl, String videoTitle, String progress) {
        for (BaseStatisticsService service : services) {
            service.trackPlay(videoUrl, videoTitle, progress);
        }
    }

    @Override
    public void trackEventWith(String eventId, HashMap<String, String> extraInfo) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.trackEventWith(eventId, extraInfo);
            }
        }
    }

    /**
     * onAppLaunch, onAppExit, onForeground, onSessionPause, flush, clearCache, release, onResume
     * and onStart go only to enabled providers.
     */
    @Override
    public void onAppLaunch(Context context) {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onAppLaunch(context);
            }
        }
    }

    @Override
    public void onAppExit() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onAppExit();
            }
        }
    }

    @Override
    public void onForeground() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onForeground();
            }
        }
    }

    /**
     * Reaches every provider, while onForeground is gated, so a disabled provider can receive a
     * background call without a matching foreground call.
     */
    @Override
    public void onBackground() {
        for (BaseStatisticsService service : services) {
            service.onBackground();
        }
    }

    /**
     * Returns false for the composite itself; the gating in the forwarding methods reads each
     * provider's own isEnabled, not this one.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void trackView(HashMap<String, String> viewInfo) {
        for (BaseStatisticsService service : services) {
            service.trackView(viewInfo);
        }
    }

    /**
     * Reaches every provider, while onSessionPause is gated, so the resume and pause calls do not
     * reach the same set of providers.
     */
    @Override
    public void onSessionResume() {
        for (BaseStatisticsService service : services) {
            service.onSessionResume();
        }
    }

    @Override
    public void onSessionPause() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onSessionPause();
            }
        }
    }

    @Override
    public void flush() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.flush();
            }
        }
    }

    @Override
    public void clearCache() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.clearCache();
            }
        }
    }

    @Override
    public void trackCollect(HashMap<String, String> collectInfo) {
        for (BaseStatisticsService service : services) {
            service.trackCollect(collectInfo);
        }
    }

    @Override
    public void release() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.release();
            }
        }
    }

    /**
     * Gated, while onPause, onStop, onCreate and onDestroy reach every provider, so providers can
     * get stop or pause calls without the matching start or resume.
     */
    @Override
    public void onResume() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        for (BaseStatisticsService service : services) {
            service.onPause();
        }
    }

    @Override
    public void onStart() {
        for (BaseStatisticsService service : services) {
            if (service.isEnabled()) {
                service.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        for (BaseStatisticsService service : services) {
            service.onStop();
        }
    }

    @Override
    public void onCreate() {
        for (BaseStatisticsService service : services) {
            service.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (BaseStatisticsService service : services) {
            service.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        for (BaseStatisticsService service : services) {
            service.onLowMemory();
        }
    }

    /**
     * Passes the platform trim level through unchanged to every provider, as onLowMemory does.
     */
    @Override
    public void onTrimMemory(int level) {
        for (BaseStatisticsService service : services) {
            service.onTrimMemory(level);
        }
    }

    /**
     * Listener and callback registration reach every provider, enabled or not, so each provider
     * holds its own reference to the same listener.
     */
    @Override
    public void addListener(ActionListener listener) {
        for (BaseStatisticsService service : services) {
            service.addListener(listener);
        }
    }

    @Override
    public void removeCallback(ActionListener listener) {
        for (BaseStatisticsService service : services) {
            service.removeCallback(listener);
        }
    }

    @Override
    public void addCallback(StatisticListener listener) {
        for (BaseStatisticsService service : services) {
            service.addCallback(listener);
        }
    }

    /**
     * Like init, forwards to every provider regardless of isEnabled.
     */
    @Override
    public void init2() {
        for (BaseStatisticsService service : services) {
            service.init2();
        }
    }

    /**
     * The duration is now minus pageStartTime: a start of 1000 and a current time of 4500 forward
     * trackDuration(1000, 3500) to the enabled providers. pageStartTime is not reset, so a second
     * call measures from the same start.
     */
    public void reportPageDuration() {
        long time = new Date().getTime();
        trackDuration(pageStartTime, time - pageStartTime);
    }

    /**
     * Creates the set on first use; adding an id that is already present leaves the set unchanged.
     */
    public void addTrackedPage(String pageId) {
        if (trackedPages == null) {
            trackedPages = new HashSet<>();
        }
        trackedPages.add(pageId);
    }

    /**
     * Does nothing before any page has been added.
     */
    public void removeTrackedPage(String pageId) {
        if (trackedPages != null) {
            trackedPages.remove(pageId);
        }
    }

    /**
     * False while the set has never been created, as well as for ids that are absent.
     */
    public boolean isTrackedPage(String pageId) {
        return trackedPages != null && trackedPages.contains(pageId);
    }

    /**
     * Creates the set on first use; duplicates collapse into one entry.
     */
    public void addIgnoredEvent(String eventId) {
        if (ignoredEvents == null) {
            ignoredEvents = new HashSet<>();
        }
        ignoredEvents.add(eventId);
    }

    /**
     * False while the set has never been created, as well as for ids that are absent.
     */
    public boolean isIgnoredEvent(String eventId) {
        return ignoredEvents != null && ignoredEvents.contains(eventId);
    }

    /**
     * Forwards to trackError, with id as the error code and contentType as the message, so only
     * enabled providers receive it.
     */
    public void addClickRecord(String id, String contentType) {
        trackError(id, contentType);
    }

    /**
     * Passes the map unchanged to trackComment, which is gated by isEnabled.
     */
    public void onVideoStart(HashMap<String, String> map) {
        trackComment(map);
    }

    /**
     * Passes startTime and the map unchanged to trackTime, which is gated by isEnabled.
     */
    public void onPagePause(long startTime, HashMap<String, String> map) {
        trackTime(startTime, map);
    }

    /**
     * Passes the map unchanged to trackShare, which is gated by isEnabled.
     */
    public void onPageResume(HashMap<String, String> map) {
        trackShare(map);
    }

    /**
     * Alias of addListener, which reaches every provider.
     */
    public void addActionListener(ActionListener listener) {
        addListener(listener);
    }

    /**
     * Alias of removeCallback, which reaches every provider.
     */
    public void removeActionListener(ActionListener listener) {
        removeCallback(listener);
    }
}
