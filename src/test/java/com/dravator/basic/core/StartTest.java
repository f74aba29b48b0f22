/*
 * Launches the app as the launcher would and reads the labels of the main footer, which
 * MainActivity fills from the site config answered by a local StubServer. The app finds the server
 * through the "app.server" system property, which each test sets before launching and the @After
 * method clears after stopping the server. The second test launches once while the server is up,
 * stops it, and launches again expecting the same footer, so the first launch must have kept the
 * config locally.
 */
package com.dravator.basic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravator.basic.main.R;
import com.dravator.basic.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @After
    public void stop() {
        // The offline test stops the server itself and sets the field to null so it is not stopped
        // twice; a test that fails before starting one also leaves it null.
        if (server != null) server.stop();
        System.clearProperty("app.server");
    }

    private List<String> launchAndReadFooter() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Building from the manifest's launch intent also checks that the launcher entry resolves
        // to MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup footer = activity.findViewById(R.id.main_footer);
        // The footer is filled only after a background request answers. This polls at most 200
        // rounds of idling the main looper and sleeping 10 ms, and stops at the first child, so a
        // timeout returns an empty list rather than throwing.
        for (int i = 0; i < 200 && footer.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        // Every footer child is cast to TextView; any other view type would throw
        // ClassCastException.
        for (int i = 0; i < footer.getChildCount(); i++) {
            names.add(((TextView) footer.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void launcherShowsTheFooterOfTheServersSiteConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        // Port 0 lets the server take any free port; address() then gives the value the app reads
        // from the property.
        server = StubServer.start(0);
        System.setProperty("app.server", server.address());

        assertEquals(List.of("首页", "生活", "社区", "服务"), launchAndReadFooter());
    }

    @Test
    public void withTheServerDownTheCachedConfigIsShown() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.address());
        List<String> online = launchAndReadFooter();
        assertEquals(List.of("首页", "生活", "社区", "服务"), online);
        // The property still names the stopped server, so the second launch's request fails and
        // only locally kept data can fill the footer.
        server.stop();
        server = null;

        assertEquals(online, launchAndReadFooter());
    }
}
