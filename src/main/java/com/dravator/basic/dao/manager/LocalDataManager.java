/*
 * Stores small app data in a private SharedPreferences file named local_data: a raw site JSON
 * string, a site-info object and integral results serialized with Gson, and the last chosen plate
 * code. Writes use apply, so they return at once and persist in the background. Reads return null,
 * or an empty object, when a key is absent.
 */
package com.dravator.basic.dao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.dravator.basic.dao.model.response.news.AddIntegralResponse;
import com.google.gson.Gson;

/**
 * 本地数据缓存（SharedPreferences + Gson）
 */
public class LocalDataManager {

    private static final String SITE_JSON = "site_json";
    private static final String SITE_INFO = "site_info";
    private static final String PLATE_CODE = "plate_code";
    private static final String INTEGRAL = "integral_";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public LocalDataManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    public void saveSiteJson(String json) {
        prefs.edit().putString(SITE_JSON, json).apply();
    }

    public String getSiteJson() {
        return prefs.getString(SITE_JSON, null);
    }

    public void saveSiteInfo(RequestSiteInfoResult siteInfo) {
        prefs.edit().putString(SITE_INFO, gson.toJson(siteInfo)).apply();
    }

    /**
     * The cached site config; an empty one when nothing is cached.
     */
    public RequestSiteInfoResult getSiteInfo() {
        // Gson returns null for a null JSON string, which triggers the empty fallback on the next
        // line.
        RequestSiteInfoResult siteInfo = gson.fromJson(prefs.getString(SITE_INFO, null), RequestSiteInfoResult.class);
        return siteInfo != null ? siteInfo : new RequestSiteInfoResult();
    }

    /**
     * 保存某任务码最近一次加积分的结果
     */
    public void saveResponse(AddIntegralResponse response) {
        // The key is the prefix plus the task code, so code "share" gives "integral_share". A
        // later save with the same code overwrites it.
        prefs.edit().putString(INTEGRAL + response.getCode(), gson.toJson(response)).apply();
    }

    public void saveResponseFor(String contentId, AddIntegralResponse response) {
        // Adds the content id, so "integral_42_share" is kept apart from the plain code key.
        // getResponse never reads these keys.
        prefs.edit().putString(INTEGRAL + contentId + "_" + response.getCode(), gson.toJson(response)).apply();
    }

    /**
     * 某任务码最近一次加积分的结果；没有时为 null
     */
    public AddIntegralResponse getResponse(String code) {
        return gson.fromJson(prefs.getString(INTEGRAL + code, null), AddIntegralResponse.class);
    }

    /**
     * 社区上次选择的板块
     */
    public String getPlateCode() {
        return prefs.getString(PLATE_CODE, null);
    }

    public void savePlateCode(String code) {
        prefs.edit().putString(PLATE_CODE, code).apply();
    }
}
