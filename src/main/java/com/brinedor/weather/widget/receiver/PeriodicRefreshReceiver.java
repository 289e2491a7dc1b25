/*
 * Keeps a half-hourly weather refresh going with AlarmManager. schedulePeriodicRefresh sends one
 * request to WeatherClientService at once, then replaces any existing alarm with an inexact
 * repeating one. That alarm's broadcast comes back to onReceive, which sends the same request.
 * cancelPeriodicRefresh removes the alarm by building the same Intent and request code 0, since
 * alarms are matched by Intent action and component.
 */
package com.brinedor.weather.widget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.service.WeatherClientService;

/**
 * 定时请求天气
 */
public class PeriodicRefreshReceiver extends BroadcastReceiver {

    public static final int SECOND_MS = 1000;
    public static final int MINUTE_MS = 60 * SECOND_MS;
    public static final int HOUR_MS = 60 * MINUTE_MS;
    public static final long MAX_DELAY_MS = 1000000L;

    public static final String PERIODIC_ALARM_ACTION = "com.brinedor.weather.widget.cima.receiver.action.widget.PERIODIC_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarm deliveries are dropped, not cancelled, while no widget is placed, the app is
        // inactive or the intent is missing, so the alarm keeps firing and requests resume once
        // the checks pass again.
        if (!WidgetUtils.hasAnyWidgetPlaced() || !AppStatus.isAppActive(context) || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null)
            return;
        switch (action) {
            case PERIODIC_ALARM_ACTION:
                WeatherClientService.sendRequest(context, "com.brinedor.weather.widget.cimaservice.REQUEST_WEATHER_DAT");
                break;
        }
    }

    public static void schedulePeriodicRefresh(Context context) {
        // With no widget placed, neither the immediate request nor the alarm happens.
        if (!WidgetUtils.hasAnyWidgetPlaced()) {
            return;
        }

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //start refresh immediately.
        WeatherClientService.sendRequest(context, "com.brinedor.weather.widget.cimaservice.REQUEST_WEATHER_DAT");

        Intent intent = new Intent(context, PeriodicRefreshReceiver.class)
                .setAction(PERIODIC_ALARM_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Cancel an existing alarm.
        alarmMgr.cancel(pendingIntent);

        // every 30 minutes
        long initialDelay = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR;
        // Elapsed-realtime time counts deep sleep and the WAKEUP type wakes the device; scheduled
        // at elapsed 1,000,000 ms, the first broadcast comes near 2,800,000 ms and later ones
        // about every 1,800,000 ms, with the system free to shift them for batching.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                initialDelay,
                AlarmManager.INTERVAL_HALF_HOUR,
                pendingIntent);
    }

    public static void cancelPeriodicRefresh(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PeriodicRefreshReceiver.class)
                .setAction(PERIODIC_ALARM_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }

}
