/*
 * Checks that RetrofitManager.toServer sends requests for the app's own host to the server named
 * by the app.server property, keeping the path and query, and leaves other hosts unchanged.
 */
package com.dravator.basic.common.http;

import static org.junit.Assert.assertEquals;

import okhttp3.Request;

import org.junit.After;
import org.junit.Test;

public class RetrofitManagerTest {

    @After
    public void clear() {
        // The property is cleared after each test so it does not leak into other tests in the same
        // JVM.
        System.clearProperty("app.server");
    }

    @Test
    public void onlyTheCodesHostsGoToTheConfiguredServer() {
        System.setProperty("app.server", "http://127.0.0.1:4567");

        assertEquals("http://127.0.0.1:4567/json/channel/service/list.json?a=1",
                RetrofitManager.toServer(new Request.Builder()
                        .url("https://app.newsclient.example/json/channel/service/list.json?a=1").build()).url().toString());
        assertEquals("https://other.org/x",
                RetrofitManager.toServer(new Request.Builder().url("https://other.org/x").build()).url().toString());
    }
}
