/*
 * Checks App as Robolectric starts it: the screen-on receiver it registers, the first-launch flag,
 * the locale-based default WeatherConfig, and how the config is stored, read back and replaced on
 * bad data. Tests that change the default locale rely on restoreLocale. forgetConfigInMemory
 * clears the cached field so that getConfig has to read the stored copy.
 */
package com.brinedor.weather.widget;

import android.content.Intent;

import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.widget.receiver.ScreenListenerReceiver;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Locale;

import android.content.pm.PackageInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Robolectric creates the manifest's App and runs its onCreate before each test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is global to the JVM; without this, one test's locale would leak into
        // the next.
        Locale.setDefault(locale);
    }

    private static String json(WeatherConfig config) {
        // Configs are compared by their Gson JSON, field by field, rather than by equals.
        return new Gson().toJson(config);
    }

    // The in-memory config is gone as in a new process; what remains is the stored copy.
    private void forgetConfigInMemory() throws Exception {
        // Looked up by name, so renaming the field in App makes this throw NoSuchFieldException.
        Field field = App.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(app, null);
    }

    @Test
    public void startRegistersScreenReceiverForScreenOn() {
        assertSame(app, App.getInstance());
        boolean found = false;
        for (Object receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))) {
            // The test passes if any receiver for ACTION_SCREEN_ON is a ScreenListenerReceiver.
            found |= receiver instanceof ScreenListenerReceiver;
        }
        assertTrue(found);
    }

    @Test
    public void firstLaunchFlagIsWrittenOnce() {
        // The default true comes back only if the key is absent, so false proves that the startup
        // onCreate already wrote it.
        assertFalse(PrefsHelper.getBoolean(app, App.firstLaunchKey, true));
        // A later start, now with the main app installed, is no first launch: nothing is logged.
        PackageInfo info = new PackageInfo();
        info.packageName = WidgetUtils.MAIN_APP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowLog.clear();
        // A second onCreate, run by hand on the same instance.
        app.onCreate();
        assertTrue(ShadowLog.getLogsForTag("EventLogger").isEmpty());
        assertFalse(PrefsHelper.getBoolean(app, App.firstLaunchKey, true));
    }

    @Test
    public void defaultConfigFollowsLocale() {
        Locale.setDefault(Locale.US);
        // With no stored config yet, getConfig gives the locale default; the other locales call
        // createDefaultConfig directly.
        assertEquals(json(new WeatherConfig(1, 1, null)), json(app.getConfig()));
        Locale.setDefault(Locale.UK);
        assertEquals(json(new WeatherConfig(0, 1, null)), json(app.createDefaultConfig()));
        Locale.setDefault(new Locale("ru", "RU"));
        assertEquals(json(new WeatherConfig(0, 2, null)), json(app.createDefaultConfig()));
        Locale.setDefault(Locale.GERMANY);
        assertEquals(json(new WeatherConfig(0, 0, null)), json(app.createDefaultConfig()));
    }

    @Test
    public void storedConfigIsReadBackAndNullIgnored() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        WeatherConfig config = new WeatherConfig(1, 2, "2267057");
        app.setConfig(config);
        // The null is ignored: the earlier object stays in memory as the same instance.
        app.setConfig(null);
        assertSame(config, app.getConfig());
        forgetConfigInMemory();
        assertEquals(json(config), json(app.getConfig()));
    }

    @Test
    public void malformedStoredConfigFallsBackToDefault() throws Exception {
        Locale.setDefault(Locale.US);
        app.setConfig(new WeatherConfig(0, 2, "2267057"));
        // The key literal has to match the one App stores under; this truncated JSON replaces the
        // valid copy.
        PrefsHelper.putString(app, "KEY_CONFIG_SETTING", "{\"temperatureUnit\":");
        forgetConfigInMemory();
        // Unparseable stored JSON yields the US default, not the config saved before it.
        assertEquals(json(new WeatherConfig(1, 1, null)), json(app.getConfig()));
    }
}
