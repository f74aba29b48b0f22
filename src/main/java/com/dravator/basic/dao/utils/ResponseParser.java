/*
 * Reads the whole response body as text and maps its JSON onto a NewsContentResult with a new
 * Gson, passing read and parse exceptions to the caller.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

/**
 * 解析静态文件的返回
 */
public class ResponseParser {

    public static NewsContentResult parseNewsContent(ResponseBody body) throws Exception {
        return new Gson().fromJson(body.string(), NewsContentResult.class);
    }
}
