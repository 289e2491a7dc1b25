/*
 * Drives the weather widget end to end. WidgetProvider, the receivers and WeatherClientService
 * talk to an in-process WeatherRemoteService, which bindService returns for the main app's
 * component. setUp installs the main app package with a launcher activity and seeds six days of
 * weather. Robolectric only records started services, so runService feeds their intents into one
 * WeatherClientService, and the tests then read the widget's inflated views through the shadow
 * widget manager. Receivers that wait for time to pass read the wall clock, so passed rewinds
 * their stored timestamps in place of a moving clock.
 */
package com.brinedor.weather.widget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.appwidget.WeatherRemoteService;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.activity.HomeScreenActivity;
import com.brinedor.weather.widget.service.WeatherClientService;
import com.brinedor.weather.widget.util.DateUtils;
import com.brinedor.weather.widget.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget, its refresh triggers and the IPC with the main weather app, through the real provider,
 * receivers and WeatherClientService, with the main app's stand-in installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.ShadowWidgetMgr.class)
public class WidgetProviderTest {

    /** Robolectric lacks AppWidgetManager.updateAppWidget(ComponentName, RemoteViews) and partial updates. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetMgr extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Updates every widget id of that provider through the id-array overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            // A partial update reapplies its actions onto the existing view, so views it does not
            // touch keep their state, unlike a full update.
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The action of the service intents that ask the main app for weather; tests count them to
     * tell whether a refresh was requested.
     */
    private static final String REQUEST = "com.brinedor.weather.widget.cimaservice.REQUEST_WEATHER_DAT";

    private App app;
    private ShadowAppWidgetManager widgets;
    /**
     * Created on the first started intent and reused for the rest of the test, so its state
     * carries from one request to the next.
     */
    private ServiceController<WeatherClientService> service;

    @Before
    public void setUp() {
        // The cast is needed because the config test reads App.getConfig.
        app = (App) RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // a full update replaces the widget's views, as on a launcher
        installMainApp();
        // Six days one day (86400 s) apart from 1797120000 s; day i has a high of 20 + i and a low
        // of 10.
        List<WeatherDailyModel.WeatherDailyInfo> days = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            days.add(new WeatherDailyModel.WeatherDailyInfo(1797120000L + i * 86400L, 20 + i, 10, 11));
        }
        WeatherRemoteService.setWeather(new WeatherSetModel(new WeatherModel("Lisbon", "Few clouds", 2, 19.5f),
                new WeatherDailyModel(days)), new WeatherConfig(1, 1, null));
        // A bind to the main app's remote service component returns the binder of a
        // WeatherRemoteService created here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(WidgetUtils.MAIN_APP_PACKAGE, WidgetUtils.REMOTE_SERVICE_CLASS),
                Robolectric.setupService(WeatherRemoteService.class).onBind(null));
    }

    /**
     * The class name only has to match the one used in the launcher filter below.
     */
    private static final ComponentName MAIN_ACTIVITY = new ComponentName(WidgetUtils.MAIN_APP_PACKAGE, "Main");

    private void installMainApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = WidgetUtils.MAIN_APP_PACKAGE;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // An activity with a MAIN/LAUNCHER filter lets a launch-intent lookup for the main app
        // resolve to MAIN_ACTIVITY.
        pm.addActivityIfNotPresent(MAIN_ACTIVITY);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(MAIN_ACTIVITY, launcher);
    }

    /** Runs the started WeatherClientService on each intent started so far; returns their actions. */
    private List<String> runService() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // The first idle runs posted work that may start services.
        idle();
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The service is created on the first started intent, even when that intent is for
            // another service.
            if (service == null) {
                service = Robolectric.buildService(WeatherClientService.class).create();
            }
            // Intents for other services are dropped without being run.
            if (!WeatherClientService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            actions.add(intent.getAction());
            // The start id is the count so far, so it grows by one with each handled intent.
            service.get().onStartCommand(intent, 0, actions.size());
            // Each handled intent may post work and start further intents, which the same loop
            // then picks up.
            idle();
        }
        return actions;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    private int image(int widgetId, int viewId) {
        // The drawable must have been created from a resource, or the id read here is not
        // meaningful.
        return shadowOf(((ImageView) view(widgetId, viewId)).getDrawable()).getCreatedFromResId();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** The receivers read the wall clock, which Robolectric leaves running: moves their last refresh back instead. */
    private void passed(String key, int minutes) {
        // Long arithmetic: 31 minutes subtract 1,860,000 ms. A missing key reads as 0 and turns
        // negative, which still lies far in the past.
        PrefsHelper.putLong(app, key, PrefsHelper.getLong(app, key, 0) - minutes * 60000L);
    }

    private void setConnected(boolean connected) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        // Receivers only see the change through this broadcast; changing the network state alone
        // would not reach them.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Robolectric registers manifest receivers by action only, so a package: intent is handed over as the system would. */
    private void packageBroadcast(String action) {
        new InstallationReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + WidgetUtils.MAIN_APP_PACKAGE)));
        idle();
    }

    private Intent click(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        runService();
        // Returns null if neither the click nor the service started an activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void placingWidgetShowsTheMainAppsWeatherAndCachesIt() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A repeating alarm of 1,800,000 ms, that is 30 minutes.
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        // Placing the widget leads to two weather requests.
        assertEquals(Arrays.asList(REQUEST, REQUEST), runService());
        assertEquals("Lisbon", text(id, R.id.city));
        assertEquals("Few clouds", text(id, R.id.weather_des));
        // unit 1 in the main app's config: Fahrenheit (20/10 C is 68/50 F)
        assertEquals("68°/50°", text(id, R.id.max_min));
        ViewGroup rows = (ViewGroup) view(id, R.id.linearLayout);
        assertEquals(4, rows.getChildCount());
        // The first row is day 1 (21/10 C, which is 69.8/50 F), shown as 69°/50°, so the fraction
        // is dropped.
        assertEquals("69°/50°", ((TextView) rows.getChildAt(0).findViewById(R.id.item_temp)).getText().toString());
        assertEquals(DateUtils.formatWeekday(1797120000L + 86400L),
                ((TextView) rows.getChildAt(0).findViewById(R.id.item_week)).getText().toString());
        assertEquals(View.VISIBLE, view(id, R.id.icon_weather).getVisibility());
        assertEquals(View.GONE, view(id, R.id.loading_error).getVisibility());
        // The app adopts the main app's temperature unit, 1.
        assertEquals(1, app.getConfig().getTemperatureUnit());

        // kept across restarts: a new WeatherApi reads the stored copy
        ContextWrapper restarted = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertEquals("Lisbon", WeatherApi.getInstance(restarted).getCachedWeather().getWeatherModel().getCity());

        // a later onUpdate (another widget placed) shows the cache before any answer
        int second = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        assertEquals("Lisbon", text(second, R.id.city));
        assertEquals(4, ((ViewGroup) view(second, R.id.linearLayout)).getChildCount());
    }

    @Test
    public void buttonsReachTheServiceInBothInstallStates() throws InterruptedException {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();

        assertEquals(R.mipmap.icon_settings, image(id, R.id.iv_setting));
        assertEquals(MAIN_ACTIVITY, click(id, R.id.iv_setting).getComponent());
        assertEquals(MAIN_ACTIVITY, click(id, R.id.relativeLayout).getComponent());
        assertEquals(HomeScreenActivity.class.getName(), click(id, R.id.iv_skin).getComponent().getClassName());
        view(id, R.id.iv_refresh).performClick();
        // The intent is taken here by hand rather than through runService, so that the request is
        // still waiting while the spinner is checked.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(WidgetActions.ACTION_CLICK_REFRESH, refresh.getAction());
        service.get().onStartCommand(refresh, 0, 9); // the request it sends waits, as the answer would
        idle();
        // While the refresh waits, the spinner replaces the refresh icon and the old weather stays
        // on screen.
        assertEquals(View.VISIBLE, view(id, R.id.progress).getVisibility());
        assertEquals(View.INVISIBLE, view(id, R.id.iv_refresh).getVisibility());
        assertEquals("Lisbon", text(id, R.id.city));
        Thread.sleep(5500); // the provider's Timer puts the refresh icon back after 5 s
        idle();
        assertEquals(View.GONE, view(id, R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, view(id, R.id.iv_refresh).getVisibility());
        assertEquals("Lisbon", text(id, R.id.city));
        // The request the refresh sent is still queued and is drained now, exactly once.
        assertEquals(Arrays.asList(REQUEST), runService());

        // main app removed: the logo and the widget open its store page
        shadowOf(app.getPackageManager()).removePackage(WidgetUtils.MAIN_APP_PACKAGE);
        // The real PackageManager state is changed first so that the receiver sees the app as
        // gone.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertEquals(R.mipmap.weather_logo, image(id, R.id.iv_setting));
        assertEquals("Lisbon", text(id, R.id.city));
        assertEquals(BuildInfo.MARKET_URL, click(id, R.id.iv_setting).getDataString());
        assertEquals(BuildInfo.MARKET_URL, click(id, R.id.relativeLayout).getDataString());
        assertEquals(HomeScreenActivity.class.getName(), click(id, R.id.iv_skin).getComponent().getClassName());

        // installed again: launches it, asks for data, and the buttons open it again
        installMainApp();
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        // Reinstalling the main app launches its launcher activity straight away.
        assertEquals(MAIN_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(Arrays.asList(REQUEST), runService());
        assertEquals(R.mipmap.icon_settings, image(id, R.id.iv_setting));
        assertEquals(MAIN_ACTIVITY, click(id, R.id.iv_setting).getComponent());
    }

    @Test
    public void storedSkinStaysThroughWeatherUpdatesAndKeepsTheWeather() throws Exception {
        File png = temp.newFile("skin.png");
        // A 40×20 PNG stored as the latest background before the widget is placed.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        PrefsHelper.putString(app, WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, png.getAbsolutePath());
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        // The widget must not fall back to the default background.
        assertNotEquals(R.mipmap.widget_bg, image(id, R.id.widget_background));
        assertEquals("Lisbon", text(id, R.id.city));

        // A skin change broadcast must keep both the custom background and the weather.
        app.sendBroadcast(new Intent(WidgetActions.ACTION_CLICK_SKIN));
        idle();
        assertNotEquals(R.mipmap.widget_bg, image(id, R.id.widget_background));
        assertEquals("Lisbon", text(id, R.id.city));
    }

    @Test
    public void reconnectAsksOnlyAfterADisconnectAndThirtyMinutes() {
        widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        setConnected(false);
        // The first reconnect after a disconnect asks, because no refresh was stored under this
        // key yet.
        setConnected(true);
        assertEquals(Arrays.asList(REQUEST), runService());
        passed("connective_state", 31);
        // Connecting again without a disconnect asks nothing, even after 31 minutes.
        setConnected(true);
        assertEquals(0, runService().size());
        setConnected(false);
        setConnected(true);
        // Disconnect, then reconnect after 31 minutes (more than 30) asks again, which stores a
        // new time.
        assertEquals(Arrays.asList(REQUEST), runService());
        passed("connective_state", 29);
        setConnected(false);
        setConnected(true);
        // Only 29 minutes passed, so this reconnect asks nothing.
        assertEquals(0, runService().size());
    }

    @Test
    public void screenOnAsksAfterTenMinutes() {
        widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The first screen-on asks; then 9 minutes is too soon, and 9 + 2 = 11 minutes is more
        // than ten.
        assertEquals(Arrays.asList(REQUEST), runService());
        passed("screen_on", 9);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(0, runService().size());
        passed("screen_on", 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(Arrays.asList(REQUEST), runService());
    }

    @Test
    public void screenOnWithoutMainAppShowsTheSpinner() {
        shadowOf(app.getPackageManager()).removePackage(WidgetUtils.MAIN_APP_PACKAGE);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(View.VISIBLE, view(id, R.id.progress).getVisibility());
        // Without the main app a request is still queued and the spinner shows.
        assertEquals(Arrays.asList(REQUEST), runService());
        assertEquals("", text(id, R.id.city)); // the main app is not asked
    }

    @Test
    public void widgetPlacedWithoutMainAppOrWeatherOpensItsStorePage() {
        shadowOf(app.getPackageManager()).removePackage(WidgetUtils.MAIN_APP_PACKAGE);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        assertEquals(BuildInfo.MARKET_URL, click(id, R.id.relativeLayout).getDataString());
        assertEquals(BuildInfo.MARKET_URL, click(id, R.id.iv_setting).getDataString());
        assertEquals(HomeScreenActivity.class.getName(), click(id, R.id.iv_skin).getComponent().getClassName());
    }

    @Test
    public void alarmAsksOnlyWithAWidgetAndTheScreenOn() {
        // The broadcast is addressed to the receiver class with its action; with no widget placed,
        // no request follows.
        app.sendBroadcast(new Intent(app, PeriodicRefreshReceiver.class).setAction(PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION));
        assertEquals(0, runService().size());

        widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        PendingIntent alarm = alarms().getNextScheduledAlarm().operation;
        // With the screen off the alarm asks nothing; after the screen turns on, the same
        // PendingIntent leads to one request.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        fire(alarm);
        assertEquals(0, runService().size());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        fire(alarm);
        assertEquals(Arrays.asList(REQUEST), runService());
    }

    private static void fire(PendingIntent alarm) {
        try {
            alarm.send();
        } catch (PendingIntent.CanceledException e) {
            // send throws if the alarm's PendingIntent was cancelled; turning that into an
            // AssertionError fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void removingTheLastWidgetCancelsTheAlarmAndStopsTheService() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.weather_widget);
        runService();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // This is the broadcast sent when the last widget is removed, delivered straight to the
        // provider instance.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(WeatherClientService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void unknownIconCodesFallBackToClear() {
        WidgetProvider provider = new WidgetProvider();
        assertEquals(R.mipmap.clear, provider.getWeatherIconRes(0));
        // Code 19 maps to rain, while codes 0 and 20 fall back to clear.
        assertEquals(R.mipmap.clear, provider.getWeatherIconRes(20));
        assertEquals(R.mipmap.rain, provider.getWeatherIconRes(19));
    }
}
