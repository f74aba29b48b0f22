/*
 * Feature switches and settings read from the cached site JSON in LocalDataManager. Each getter
 * goes through value, which parses the JSON again only when the stored string has changed. A
 * missing key or a JSON null gives false, 0, 0f or null, and a typed getter converts whatever
 * element is found.
 */
package com.dravator.basic.dao.utils

import com.dravator.basic.common.base.BaseApplication
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.response.main.TopNewsInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 站点功能开关：取自站点配置（BrandChecks.loadSiteInfo 缓存的 site.sitejson）；未配置时为 false / 0 / 空
 */
object AppFeatureConfig {

    /**
     * The string last parsed; comparing against it avoids reparsing on every lookup.
     */
    private var source: String? = null
    /**
     * Parsed form of source; an empty object until something parses.
     */
    private var config = JsonObject()

    /**
     * Reads the stored string on every call, so a newer site JSON takes effect on the next lookup.
     * Text that does not parse as an object, including null, yields an empty object, and every key
     * then falls back to its default. For example, {"autoPlay":null} returns null here.
     */
    private fun value(name: String): JsonElement? {
        val json = LocalDataManager(BaseApplication.instance()).siteJson
        if (json != source) {
            source = json
            config = runCatching { JsonParser.parseString(json).asJsonObject }.getOrDefault(JsonObject())
        }
        return config.get(name)?.takeUnless { it.isJsonNull }
    }

    /**
     * Gson reads a JSON boolean directly and otherwise parses the text, so "true" counts as true
     * but 1 counts as false.
     */
    private fun flag(name: String) = value(name)?.asBoolean ?: false

    /**
     * The 0 default covers only a missing or null key; a value present but not numeric still has
     * to convert through asInt.
     */
    private fun number(name: String) = value(name)?.asInt ?: 0

    /**
     * Same rule as number, read as a float.
     */
    private fun decimal(name: String) = value(name)?.asFloat ?: 0f

    private fun text(name: String) = value(name)?.asString

    /**
     * Each read goes back to value, so these properties track the current site JSON.
     */
    val siteJsonRequestTimeout: Int get() = number("siteJsonRequestTimeout")
    val cloudCountAppKey: String? get() = text("cloudCountAppKey")
    val cloudCountTransferKey: String? get() = text("cloudCountTransferKey")
    val cloudRyBaseUrl: String? get() = text("cloudRyBaseUrl")
    val cloudMkBaseUrl: String? get() = text("cloudMkBaseUrl")
    val cloudCoinUrl: String? get() = text("cloudCoinUrl")

    @JvmStatic fun isAutoPlay() = flag("autoPlay")
    @JvmStatic fun isAppSiteType() = flag("appSiteType")
    @JvmStatic fun isLocalFlagEnabled() = flag("localFlagEnabled")
    @JvmStatic fun isBlurBackgroundEnabled() = flag("blurBackgroundEnabled")
    @JvmStatic fun isGroupFiveEdition() = flag("groupFiveEdition")
    @JvmStatic fun isNotEditionTOrC() = flag("notEditionTOrC")
    @JvmStatic fun isEditionT() = flag("editionT")
    @JvmStatic fun isEditionGroupSix() = flag("editionGroupSix")
    @JvmStatic fun isNewFestive() = flag("newFestive")
    @JvmStatic fun isServiceMiddleNavigation() = flag("serviceMiddleNavigation")
    @JvmStatic fun isCustomHomeFloatPopEnabled() = flag("customHomeFloatPopEnabled")
    @JvmStatic fun isTopNavRightCapsuleShown() = flag("topNavRightCapsuleShown")
    @JvmStatic fun isNewsReadDelayStatistic() = flag("newsReadDelayStatistic")
    @JvmStatic fun isVideoNewsReadDelayStatistic() = flag("videoNewsReadDelayStatistic")
    @JvmStatic fun isStatisticShortVideoIntegral() = flag("statisticShortVideoIntegral")
    @JvmStatic fun isNewLiveReadCountStatistic() = flag("newLiveReadCountStatistic")
    @JvmStatic fun isKeepOnlineOnlyForCloudCoin() = flag("keepOnlineOnlyForCloudCoin")
    @JvmStatic fun isFontSizeCompatibleTablets() = flag("fontSizeCompatibleTablets")
    @JvmStatic fun isRoundImg() = flag("roundImg")

    /**
     * True when the URL contains one of the configured page addresses.
     */
    @JvmStatic
    fun isShareWebPageInfoMatched(url: String?): Boolean =
        url != null && value("shareWebPageInfoMatched")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.any { url.contains(it.asString) } == true

    /** seconds */
    @JvmStatic fun getNewsReadDelayTime() = number("newsReadDelayTime")
    /** seconds */
    @JvmStatic fun getVideoNewsReadDelayTime() = number("videoNewsReadDelayTime")
    @JvmStatic fun getServiceNavigationTypeAndroid() = number("serviceNavigationTypeAndroid")
    @JvmStatic fun getRftTelevisionVodDetailStyle() = number("rftTelevisionVodDetailStyle")
    @JvmStatic fun getRftRadioVodDetailStyle() = number("rftRadioVodDetailStyle")
    @JvmStatic fun getImageMode() = number("imageMode")
    /**
     * Read through decimal, so it is 0f when not configured.
     */
    @JvmStatic fun getMaskTransparency() = decimal("maskTransparency")
    @JvmStatic fun getBlurScale() = decimal("blurScale")
    @JvmStatic fun getMoreLeaderPageUrl() = text("moreLeaderPageUrl")
    @JvmStatic fun getHomeServeV2Path() = text("homeServeV2Path")
    /** 1: the picture look of the leader card */
    @JvmStatic fun getLeaderCardStyle() = number("leaderCardStyle")
    @JvmStatic fun isLeaderMoreEnabled() = flag("leaderMoreEnabled")
    @JvmStatic fun isTopNewsEnabled() = flag("topNewsEnabled")
    /**
     * Maps the raw element with a new Gson on each call; null when the key is missing or null.
     */
    @JvmStatic fun getTopNewsInfo(): TopNewsInfo? = value("topNewsInfo")?.let { Gson().fromJson(it, TopNewsInfo::class.java) }
}
