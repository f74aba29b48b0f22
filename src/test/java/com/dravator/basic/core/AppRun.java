/*
 * Resolves what to show, in this order: a route, then an activity class, then the launcher. launch
 * builds each activity from its class name through Robolectric, and extras turns the spec text
 * into a Bundle. After a timed wait, run draws the decor view into an ARGB bitmap, writes it as a
 * PNG and prints the activity class and the visible texts. It stops the server only if this run
 * started it.
 */
package com.dravator.basic.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here (see README): the launcher, an Activity
 * (-Dapp.activity=class) or an ARouter route (-Dapp.route=/group/path), with extras
 * (-Dapp.extras="key=text,key:i=1,key:l=2,key:b=true"). Lets the main looper and background
 * requests settle for -Dapp.wait seconds, with the server stand-in answering at the address of the
 * setting server_address (or at -Dapp.server, where no stand-in is started), writes the window to target/screen.png and prints the
 * texts on screen. Not a test: surefire runs it only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = null;
        // Without app.server, a StubServer listens on the port of the server_address resource, so
        // the app's built-in address reaches it.
        if (System.getProperty("app.server") == null) {
            server = StubServer.start(Uri.parse(app.getString(com.dravator.basic.common.R.string.server_address)).getPort());
        }
        // A missing app.extras gives an empty spec, and every pair without an equals sign is
        // skipped, so the Bundle stays empty.
        Bundle extras = extras(System.getProperty("app.extras", ""));
        String route = System.getProperty("app.route");
        String activityName = System.getProperty("app.activity");
        Activity shown;
        // A route wins over app.activity, and an empty value counts as unset.
        if (route != null && !route.isEmpty()) {
            // A fragment route returns its instance; an activity route is found below as the next
            // intent that was started.
            Object target = ARouter.getInstance().build(route).with(extras).navigation(app);
            if (target instanceof Fragment) {
                // A fragment gets a plain AppCompatActivity host, and commitNow puts it in place
                // before the wait.
                shown = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                ((AppCompatActivity) shown).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (Fragment) target).commitNow();
            } else {
                Intent started = shadowOf(app).getNextStartedActivity();
                // A route that neither returned a Fragment nor started an activity ends the run.
                if (started == null) throw new IllegalArgumentException("route started nothing: " + route);
                shown = launch(started);
            }
        } else if (activityName != null && !activityName.isEmpty()) {
            shown = launch(new Intent().setClassName(app, activityName).putExtras(extras));
        } else {
            // Without a launcher activity this intent is null and launch throws.
            shown = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        // app.wait is in seconds and defaults to 3; for example, 5 gives 5000 ms of settling.
        long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("app.wait", "3")) * 1000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper clock 100 ms per pass and runs delayed messages, while
            // the sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = shown.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // app.png overrides the output path.
        File png = new File(System.getProperty("app.png", "target/screen.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + shown.getClass().getName() + ", window " + png.getAbsolutePath());
        printTexts(root);
        if (server != null) server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name, so an intent without a
        // component fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so its window can be
        // drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each comma-separated pair has the form key[:type]=value; for example, n:i=1 puts the int 1
     * under n, and title=Hi puts a string.
     */
    private static Bundle extras(String spec) {
        Bundle extras = new Bundle();
        for (String pair : spec.split(",")) {
            // Splitting at the first equals sign lets the value itself contain one.
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String[] key = pair.substring(0, eq).split(":");
            String value = pair.substring(eq + 1);
            // Without a type suffix the value is a string, and an unknown suffix also falls
            // through to putString.
            String type = key.length > 1 ? key[1] : "s";
            switch (type) {
                case "i": extras.putInt(key[0], Integer.parseInt(value)); break;
                case "l": extras.putLong(key[0], Long.parseLong(value)); break;
                // parseBoolean gives true only for true, in any case; every other value gives
                // false.
                case "b": extras.putBoolean(key[0], Boolean.parseBoolean(value)); break;
                default: extras.putString(key[0], value);
            }
        }
        return extras;
    }

    private static void printTexts(View view) {
        // isShown is false when this view or an ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, and the output runs depth-first in child order.
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
