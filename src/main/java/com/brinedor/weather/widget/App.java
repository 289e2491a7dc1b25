/*
 * Sets up crash reporting, ads and a screen on/off receiver, but only when running in the app's
 * main process, and holds the process-wide weather config and an integer state. getConfig resolves
 * the config lazily: first the in-memory value, then JSON saved by setConfig in preferences, then
 * a locale-based default. The gson field and the static instance are assigned only in the
 * main-process branch of onCreate, so in other processes getInstance returns null and config
 * serialization has no Gson to use.
 */
package com.brinedor.weather.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.brinedor.adcommon.AdManager;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.widget.receiver.ScreenListenerReceiver;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class App extends Application {

    private static App instance;
    public static final String firstLaunchKey = "KEY_FIRST_LAUCHER";

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The Application is also created in any secondary process of the app, so this check keeps
        // one-time setup to the main process.
        if (isMainProcess()) {
            instance = this;
            handleFirstLaunch();
            // Must run before any setConfig or getConfig call that touches preferences, since both
            // serialize through this field.
            gson = new GsonBuilder().create();
            initFabric();
            initAds();
            registerScreenReceiver();
        }
    }

    // Screen on/off broadcasts reach only receivers registered at runtime.
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenListenerReceiver(), filter);
    }

    private void initAds() {
        // Throwable is caught so that any failure in the ad library, including an Error, cannot
        // abort application startup.
        try {
            AdManager.instance(this)
                    .setUrlAddress("https://cdn.ads.example/advertising.json");
            Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();
            layouts.put(81, R.layout.adcommon_app_widget_download);
            AdManager.instance(this).addLayout(layouts);
            AdManager.instance(this).fetchAdConfigInfo();
        } catch (Throwable e) {
            // ad setup failures are ignored
        }
    }

    // true only when running in the app's own main process
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = BuildInfo.APPLICATION_ID;
        int myPid = android.os.Process.myPid();
        boolean isMainProcess = false;
        // Any exception while scanning, such as iterating a null process list, is caught and
        // leaves the result false.
        try {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // The pid and the exact process name must both match, so a process whose name only
                // adds a suffix to the application id is rejected.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    isMainProcess = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainProcess;
    }

    private void initFabric() {
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
    }

    private void handleFirstLaunch() {
        // A missing preference defaults to true and is set false at once, so later launches skip
        // this block.
        boolean isFirstLaunch = PrefsHelper.getBoolean(this, firstLaunchKey, true);
        if (isFirstLaunch) {
            PrefsHelper.putBoolean(this, firstLaunchKey, false);
            if(AppStatus.isMainAppInstalled(this)) {
                EventLogger.log("下载widget时已安装了主app");
            }
        }
    }

    private IBinder binder = new Binder();
    private Gson gson;

    public IBinder getBinder() {
        return binder;
    }

    private static final String configKey = "KEY_CONFIG_SETTING";

    public void setConfig(WeatherConfig config) {
        // A null argument is ignored, which keeps the previous config both in memory and in
        // preferences.
        if (config != null) {
            this.config = config;
            try {
                // Memory is updated before persisting, so if serialization fails the new config
                // still applies until the process ends.
                PrefsHelper.putString(this, configKey, gson.toJson(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WeatherConfig config;

    public WeatherConfig getConfig() {
        if (config == null) {
            config = loadSavedConfig();
        }

        if (config == null) {
            config = createDefaultConfig();
        }
        return config;
    }

    private WeatherConfig loadSavedConfig() {
        String json = PrefsHelper.getString(this, configKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON is logged and yields null, so getConfig falls back to the default
                // while the stored string stays unchanged.
                return gson.fromJson(json, WeatherConfig.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public WeatherConfig createDefaultConfig() {
        // Example: en_US gives unit 1 and language 1, ru_RU gives unit 0 and language 2, and de_DE
        // gives 0 and 0.
        int unitIndex = 0;
        if (Locale.getDefault().getCountry().equals(Locale.US.getCountry())) {
            unitIndex = 1;
        }

        int languageIndex = 0;
        if (Locale.getDefault().getLanguage().startsWith(Locale.ENGLISH.getLanguage())) {
            languageIndex = 1;
        } else if ("ru".equals(Locale.getDefault().getLanguage())) {
            languageIndex = 2;
        }
        // The default is cached only by getConfig's field and is not written to preferences unless
        // passed to setConfig.
        return new WeatherConfig(unitIndex, languageIndex, null);
    }

    /**
     * Held only in memory, starts at 0 in every process and has no synchronization.
     */
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
