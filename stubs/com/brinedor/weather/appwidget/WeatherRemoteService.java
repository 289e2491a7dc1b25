// Stands in for the main weather app's remote service (com.brinedor.temperature.weather), another
// program that is not rebuilt: it answers the widget's weather request with whatever weather and
// config its starter handed it through setWeather.
package com.brinedor.weather.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.service.WeatherBaseClientService;

public class WeatherRemoteService extends Service {

    private static WeatherSetModel weather;
    private static WeatherConfig config;

    public static void setWeather(WeatherSetModel weather, WeatherConfig config) {
        WeatherRemoteService.weather = weather;
        WeatherRemoteService.config = config;
    }

    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WeatherBaseClientService.MSG_REQUEST_WEATHER) {
                Bundle data = new Bundle();
                data.putParcelable(WeatherBaseClientService.KEY_WEATHER_DATA, weather);
                data.putParcelable(WeatherBaseClientService.KEY_WEATHER_CONFIG, config);
                Message reply = Message.obtain(null, WeatherBaseClientService.MSG_REPLY_WEATHER);
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
