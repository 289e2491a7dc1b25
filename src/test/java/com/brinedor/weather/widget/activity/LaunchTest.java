/*
 * Covers the launch path and the two ways the store page is opened. SplashActivity is expected to
 * open the intro screen (MainActivity2) at once when the main app package is absent, and to open
 * MainActivity after a delay when it is present. The intro's root view and AppStatus.openLink must
 * both start an ACTION_VIEW intent for the main app's store entry. Each test builds its activity
 * anew, and the main app counts as installed only when a test registers it through the shadow
 * package manager.
 */
package com.brinedor.weather.widget.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.util.AppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity's two branches, the intro's store link (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Robolectric gives each test a fresh application, so a package installed in one test is not
     * seen by the others.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutMainAppSplashOpensIntroAtOnce() {
        // setup() runs create, start and resume; with no main app the next activity must already
        // be started when it returns, with no looper idling in between.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withMainAppSplashOpensMainActivityAfterDelay() {
        PackageInfo info = new PackageInfo();
        info.packageName = WidgetUtils.MAIN_APP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Together the two idles pin the delay: nothing may start within 1400 ms, and the launch
        // must have happened by 1500 ms, so any delay outside that 100 ms window fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introTapOpensStorePage() {
        MainActivity2 intro = Robolectric.buildActivity(MainActivity2.class).setup().get();
        intro.findViewById(R.id.view_root).performClick();
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals(WidgetUtils.MAIN_APP_PACKAGE, store.getData().getQueryParameter("id"));
    }

    @Test
    public void openLinkFromNonActivityAddsNewTask() {
        // The application is passed rather than an activity; starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which the final assertion checks.
        AppStatus.openLink(app, "market://details?id=" + WidgetUtils.MAIN_APP_PACKAGE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + WidgetUtils.MAIN_APP_PACKAGE), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
