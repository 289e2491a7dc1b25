/*
 * Draws the home-screen weather widget and keeps its buttons wired to WeatherClientService.
 * Weather arrives either as a parcelable in an ACTION_UPDATE_WEATHER broadcast or from
 * WeatherApi's cache in onUpdate. updateWidget sends a full update, then layers partial updates
 * for the background and controls on top. The other custom broadcasts change only the refresh
 * spinner, the settings icon, the click targets or the background, each through its own partial
 * update to every instance of this provider. onEnabled and onDisabled start and stop the periodic
 * refresh.
 */
package com.brinedor.weather.widget.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.BitmapUtils;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.adcommon.view.FontUtils;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.brinedor.weather.widget.util.DateUtils;
import com.brinedor.weather.widget.service.WeatherClientService;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * widget provider
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Lives on this provider object only; updateWidget sets it, and onUpdate reads it to decide
     * whether to load cached weather and whether a bare layout is still needed.
     */
    private boolean weatherLoaded = false;

    /**
     * Sends an implicit broadcast that carries only the action; other receivers in this package
     * call it with the WidgetActions handled in onReceive below. A failure to send is printed and
     * otherwise ignored.
     */
    public static void sendBroadcastAction(Context context, String intentAction) {
        try {
            Intent intent = new Intent(intentAction);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDeleted and onDisabled; the switch below handles the custom actions and ignores the
        // rest.
        super.onReceive(context, intent);

        switch (intent.getAction()) {
            case WidgetActions.ACTION_CLICK_REFRESH:
                EventLogger.log("点击刷新按钮");
                showRefreshing(context);
                break;
            case WidgetActions.ACTION_INSTALLED_MAINAPP:
                EventLogger.log("激活天气主app");
                // Install and removal swap the settings-slot icon and the widget-click target as
                // pairs, each by its own partial update, so the weather shown stays.
                showSettingsButton(context);
                setWidgetClickToApp(context);
                break;
            case WidgetActions.ACTION_REMOVE_MAINAPP:
                EventLogger.log("移除主天气app");
                showLogoButton(context);
                setWidgetClickToStore(context);
                break;
            case WidgetActions.ACTION_UPDATE_WEATHER:
                // A missing extra gives null, on which updateWidget returns without changing
                // anything.
                updateWidget(context, -1, intent.getParcelableExtra(WeatherClientService.KEY_WEATHER_DATA));
                break;
            case WidgetActions.ACTION_CLICK_SKIN:
                applyBackground(context);
                break;
        }

    }

    /**
     * Reread from preferences on every applyBackground call, so it holds whatever was last read.
     */
    private String latestBackground;

    private void applyBackground(Context context) {
        latestBackground = PrefsHelper.getString(context, WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, null);
        // A null or empty preference means no background was chosen, so the widget's current
        // background is left as it is.
        if (latestBackground != null && !latestBackground.equals("")) {
            // A partial update, so the background merges with the widget's other views.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);

            //绑定桌面背景
            views.setImageViewBitmap(R.id.widget_background,
                    BitmapUtils.blur(BitmapUtils.loadBitmap(latestBackground), 2));

            ComponentName widget = new ComponentName(context, WidgetProvider.class);
            AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
            // Sent to every instance of this provider found by component.
            widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs on every update and also sends an immediate weather request before any cached data
        // is shown.
        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
        if (!weatherLoaded) {
            // Cached data is tried only while nothing has been drawn by this object, so later
            // updates leave the shown weather alone.
            WeatherSetModel model = WeatherApi.getInstance(context).getCachedWeather();

            if (model != null) {
                updateWidget(context, 0, model);
            }
            // Nothing shown yet: the controls still get their click targets.
            if (!weatherLoaded) {
                // The full update with the bare layout goes first; the click targets added to the
                // same views afterwards reach the widget only through bindControls' own partial
                // update.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
                appWidgetManager.updateAppWidget(appWidgetIds, views);
                bindControls(context, views);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        EventLogger.log("添加桌面小部件");
        // Called when the first instance is placed; starts the alarm and an immediate request.
        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        EventLogger.log("移除桌面小部件");
        // Called when the last instance is removed: the service is stopped and the alarm
        // cancelled.
        WeatherClientService.stop(context);
        PeriodicRefreshReceiver.cancelPeriodicRefresh(context);
        super.onDisabled(context);
    }

    /**
     * Shows the spinner now and puts the refresh icon back after a fixed 5 seconds, whether or not
     * the request has finished. Both are partial updates, so the weather shown stays.
     */
    private void showRefreshing(final Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        views.setViewVisibility(R.id.iv_refresh, View.INVISIBLE);
        views.setViewVisibility(R.id.progress, View.VISIBLE);
        // Rescheduling sends the weather request itself, so the click triggers an immediate
        // refresh.
        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread 5,000 ms after scheduling and builds fresh views
                // rather than reusing the outer ones.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
                ComponentName widget = new ComponentName(context, WidgetProvider.class);
                views.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.progress, View.GONE);

                AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);

                widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
                timer.cancel();
            }
        };
        // The Timer's thread ends with its one task.
        timer.schedule(task, 5000);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
    }

    /**
     * 更新widget
     */
    public void updateWidget(Context context, int widgetId, WeatherSetModel model) {

        // No model or no current weather leaves the widget as it is and weatherLoaded unchanged.
        if (model == null)
            return;

        WeatherModel weatherModel = model.getWeatherModel();
        if (weatherModel == null)
            return;
        // Set before the config check, so a null config still returns with weatherLoaded true, and
        // onUpdate then skips its bare-layout fallback.
        weatherLoaded = true;

        WeatherConfig weatherConfig = App.getInstance().getConfig();
        if (weatherConfig == null) {
            return;
        }

        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        views.setViewVisibility(R.id.icon_weather, View.VISIBLE);
        views.setViewVisibility(R.id.relativeLayout, View.VISIBLE);
        // Switches from the error state to the weather views.
        views.setViewVisibility(R.id.loading_error, View.GONE);

        //绑定城市
        views.setTextViewText(R.id.city, weatherModel.getCity());

        //绑定天气描述
        views.setTextViewText(R.id.weather_des, weatherModel.getWeatherDesc());

        // Pixel size used when the temperature is drawn as a bitmap below.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.widget_sp);

        //绑定当前天气图标
        views.setImageViewResource(R.id.icon_weather, getWeatherIconRes(weatherModel.getWeatherIconID()));

        //绑定当前温度
        if (weatherConfig.getTemperatureUnit() == 0) {
            // Drawn as a bitmap so the typeface from FontUtils can be used, which a RemoteViews
            // text view cannot be given.
            views.setImageViewBitmap(R.id.temp, BitmapUtils.renderText(context,
                    String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()), FontUtils.getRobotoRegular(context),
                    textSize, Color.WHITE));
        } else {
            views.setImageViewBitmap(R.id.temp, BitmapUtils.renderText(context,
                    String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()), FontUtils.getRobotoRegular(context),
                    textSize, Color.WHITE));
        }

        //最多显示5个
        WeatherDailyModel weatherDailyModel = model.getDailyModel();
        // Without a daily list, no high/low text or rows are set in this update.
        if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) {
            List<WeatherDailyModel.WeatherDailyInfo> weathers;
            // With seven days, subList keeps indices 0 to 4: day 0 fills the high/low header and
            // days 1 to 4 become four rows; fewer than five are used as they are.
            if (weatherDailyModel.getWeathers().size() > 5) {
                weathers = weatherDailyModel.getWeathers().subList(0, 5);
            } else {
                weathers = weatherDailyModel.getWeathers();
            }

            // Empties the row container first, so only the rows added in this pass show.
            views.removeAllViews(R.id.linearLayout);
            for (int i = 0; i < weathers.size(); i++) {
                WeatherDailyModel.WeatherDailyInfo day = weathers.get(i);
                // The first entry is taken as today and fills the header instead of a row.
                if (i == 0) {
                    //highest & lowest temperature
                    if (weatherConfig.getTemperatureUnit() == 0) {
                        views.setTextViewText(R.id.max_min, String.format(Locale.ENGLISH,
                                "%d°/%d°", (int) day.getTempMax(), (int) day.getTempMin()));

                    } else {
                        views.setTextViewText(R.id.max_min, String.format(Locale.ENGLISH,
                                "%d°/%d°", (int) day.getTempMaxFah(), (int) day.getTempMinFah()));
                    }
                } else {
                    // Each later day gets its own row inflated from R.layout.item and appended to
                    // the container.
                    RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.item);

                    //highest & lowest temperature
                    if (weatherConfig.getTemperatureUnit() == 0) {
                        item.setTextViewText(R.id.item_temp, String.format(Locale.ENGLISH,
                                "%d°/%d°", (int) day.getTempMax(), (int) day.getTempMin()));
                    } else {
                        item.setTextViewText(R.id.item_temp, String.format(Locale.ENGLISH,
                                "%d°/%d°", (int) day.getTempMaxFah(), (int) day.getTempMinFah()));
                    }

                    //week day
                    item.setTextViewText(R.id.item_week, DateUtils.formatWeekday(day.getDt()));

                    //weather icon
                    item.setImageViewResource(R.id.item_weather, getWeatherIconRes(day.getWeatherIconID()));
                    views.addView(R.id.linearLayout, item);
                }
            }
        }


        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        // A full update by component replaces the views of every instance, dropping any earlier
        // partial updates, so the background and controls are reapplied after it.
        widgetMgr.updateAppWidget(widget, views);

        //绑定桌面背景
        applyBackground(context);

        // The controls' partial updates come after the full update, which would replace them.
        bindControls(context, new RemoteViews(context.getPackageName(), R.layout.weather_widget));
    }

    /**
     * Maps a weather code to an icon; several codes share one icon, and any code outside 1 to 19,
     * including 0, gets the clear icon.
     */
    public int getWeatherIconRes(int iconCode) {
        int weatherIconId = R.mipmap.clear;
        switch (iconCode) {
            case 1:
                weatherIconId = R.mipmap.nt_clear;
                break;
            case 2:
                weatherIconId = R.mipmap.fewclouds;
                break;
            case 3:
                weatherIconId = R.mipmap.nt_fewclouds;
                break;
            case 4:
                weatherIconId = R.mipmap.scatteredclouds;
                break;
            case 5:
                weatherIconId = R.mipmap.nt_scatteredclouds;
                break;
            case 6:
                weatherIconId = R.mipmap.brokenclouds;
                break;
            case 7:
                weatherIconId = R.mipmap.brokenclouds;
                break;
            case 8:
                weatherIconId = R.mipmap.fog;
                break;
            case 9:
                weatherIconId = R.mipmap.fog;
                break;
            case 10:
                weatherIconId = R.mipmap.hazy;
                break;
            case 11:
                weatherIconId = R.mipmap.rain;
                break;
            case 12:
                weatherIconId = R.mipmap.rain;
                break;
            case 13:
                weatherIconId = R.mipmap.rain;
                break;
            case 14:
                weatherIconId = R.mipmap.rain;
                break;
            case 15:
                weatherIconId = R.mipmap.snow;
                break;
            case 16:
                weatherIconId = R.mipmap.tstorms;
                break;
            case 17:
                weatherIconId = R.mipmap.snow;
                break;
            case 18:
                weatherIconId = R.mipmap.snow;
                break;
            case 19:
                weatherIconId = R.mipmap.rain;
                break;

        }
        return weatherIconId;
    }


    /**
     * launch the main weather app
     */
    public void launchMainApp(Context context) {
        // A null launch intent, as when the main app is absent or has no launcher activity, ends
        // in a caught exception that is printed, and nothing opens.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(WidgetUtils.MAIN_APP_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown while the main app is absent: the settings slot gets the logo, and tapping it sends
     * ACTION_CLICK_WIDGET to the service, the same action the widget body sends.
     */
    public void showLogoButton(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);

        views.setImageViewResource(R.id.iv_setting, R.mipmap.weather_logo);

        PendingIntent settings = null;
        // If building the PendingIntent fails, the error is printed and the icon change is still
        // sent.
        try {
            settings = PendingIntent.getService(context, 0,
                    new Intent(context, WeatherClientService.class)
                            .setAction(WidgetActions.ACTION_CLICK_WIDGET), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.iv_setting, settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);

    }

    /**
     * Shown while the main app is installed: the settings slot gets the settings icon, and taps
     * send ACTION_CLICK_SETTING to the service.
     */
    public void showSettingsButton(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        views.setImageViewResource(R.id.iv_setting, R.mipmap.icon_settings);

        // Every service PendingIntent here uses request code 0; they stay separate because their
        // actions differ, and FLAG_UPDATE_CURRENT reuses an existing match with its extras
        // replaced.
        PendingIntent settings = PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class)
                        .setAction(WidgetActions.ACTION_CLICK_SETTING), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_setting, settings);

        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
    }

    /**
     * sends widget clicks to the service while the main app is not installed
     */
    public void setWidgetClickToStore(Context context) {
        EventLogger.log("点击widget跳到googleplay");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        try {
            views.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getService(context, 0,
                    new Intent(context, WeatherClientService.class)
                            .setAction(WidgetActions.ACTION_CLICK_WIDGET), PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
    }

    /**
     * sends widget clicks to the service while the main app is installed
     */
    public void setWidgetClickToApp(Context context) {
        EventLogger.log("点击widget进入主天气app");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        // Builds the same PendingIntent as setWidgetClickToStore; only the logged event differs.
        views.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class)
                        .setAction(WidgetActions.ACTION_CLICK_WIDGET), PendingIntent.FLAG_UPDATE_CURRENT));
        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(widget), views);
    }

    /**
     * Each branch sends its own partial update, then the skin and refresh bindings go on the same
     * way; callers send their full update first.
     */
    private void bindControls(Context context, RemoteViews views) {

        // Picks the icon and widget-click target that match whether the main app is installed, the
        // same pairs onReceive applies for the install and removal actions.
        if (!AppStatus.isMainAppInstalled(context)) {
            showLogoButton(context);
        } else {
            showSettingsButton(context);
        }

        if (!AppStatus.isMainAppInstalled(context)) {
            setWidgetClickToStore(context);
        } else {
            setWidgetClickToApp(context);
        }

        //绑定皮肤按钮
        Intent intent = new Intent(context, WeatherClientService.class);
        intent.setAction(WidgetActions.ACTION_CLICK_SKIN);
        // The skin tap goes to the service, not to this provider; applyBackground runs when an
        // ACTION_CLICK_SKIN broadcast reaches onReceive.
        PendingIntent skin = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_skin, skin);

        //绑定刷新按钮
        Intent intentRefresh = new Intent(context, WeatherClientService.class);
        intentRefresh.setAction(WidgetActions.ACTION_CLICK_REFRESH);
        PendingIntent refresh = PendingIntent.getService(context, 0,
                intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_refresh, refresh);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        // Carries only the skin and refresh bindings plus whatever the caller put in views, merged
        // into every instance.
        widgetMgr.partiallyUpdateAppWidget(widgetMgr.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)), views);
    }

}
