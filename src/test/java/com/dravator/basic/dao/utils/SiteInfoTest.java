/*
 * Tests BrandChecks.fetchSiteInfo against a local StubServer. A fetched site config is kept
 * through LocalDataManager and sets the values AppFeatureConfig reports; when the server's answer
 * fails, the kept copy is returned instead. Each test gets a new server and property in @Before,
 * and both are cleared in @After.
 */
package com.dravator.basic.dao.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SiteInfoTest {

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.address());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    private RequestSiteInfoResult fetch() {
        // blockingFirst waits on the test thread for the first result, so each fetch finishes
        // before the assertions run.
        return BrandChecks.fetchSiteInfo(context, RetrofitManager.getInstance().getRetrofit()).blockingFirst();
    }

    @Test
    public void theSiteConfigIsCachedAndFillsTheFeatureSwitches() {
        // Before the fetch the delay is 0 and after it 10, so within this test the fetched config
        // is what sets it.
        assertEquals(0, AppFeatureConfig.getNewsReadDelayTime());

        assertEquals(4, fetch().getFootList().size());

        assertEquals(4, new LocalDataManager(context).getSiteInfo().getFootList().size());
        assertEquals(10, AppFeatureConfig.getNewsReadDelayTime());
        // After the fetch, a page URL on the local host matches the config's share rule.
        assertEquals(true, AppFeatureConfig.isShareWebPageInfoMatched("http://127.0.0.1/pages/a.html"));
    }

    @Test
    public void aFailedAnswerGivesTheCachedConfig() {
        // The first fetch fills the local copy; the route then answers null, which makes the next
        // request fail.
        fetch();
        server.route("/json/config/site.sitejson", request -> null);

        // Still 4 entries, so the failed request fell back to the config kept by the first fetch.
        assertEquals(4, fetch().getFootList().size());
        assertEquals(4, new LocalDataManager(context).getSiteInfo().getFootList().size());
    }
}
