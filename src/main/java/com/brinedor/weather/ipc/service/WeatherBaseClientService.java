package com.brinedor.weather.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WeatherBaseClientService extends Service {

    /**
     * Messenger IPC with the main app's remote service: the widget sends MSG_REQUEST_WEATHER with
     * replyTo set, the main app answers MSG_REPLY_WEATHER with a Bundle under these keys.
     */
    public static final int MSG_REQUEST_WEATHER = 1;
    public static final int MSG_REPLY_WEATHER = 2;
    public static final String KEY_WEATHER_DATA = "INTENT_KEY_DATA";
    public static final String KEY_WEATHER_CONFIG = "INTENT_KEY_CONFIG";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients calling bindService get no connection; this service can
        // only be started, not bound.
        return null;
    }
}
