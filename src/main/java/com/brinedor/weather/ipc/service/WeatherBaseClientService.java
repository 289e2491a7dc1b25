package com.brinedor.weather.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WeatherBaseClientService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients calling bindService get no connection; this service can
        // only be started, not bound.
        return null;
    }
}
