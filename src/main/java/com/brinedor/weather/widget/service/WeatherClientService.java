/*
 * A started service that turns the widget's actions into work. A weather request binds to the main
 * app's remote service. Once connected, it sends a request message whose replyTo is
 * replyMessenger. The reply handler then stores the config, caches the weather, broadcasts the
 * update and unbinds. The bound flag spans that exchange, so only one binding is open at a time.
 * Click actions open the main app or its market link, show the skin screen, or pass a refresh on
 * to the widget provider.
 */
package com.brinedor.weather.widget.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.service.WeatherBaseClientService;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.activity.HomeScreenActivity;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;

/**
 * Asks the main weather app for its weather over a Messenger, and handles the widget's clicks.
 */
public class WeatherClientService extends WeatherBaseClientService {

    private static final String ACTION_REQUEST_WEATHER = "com.brinedor.weather.widget.cimaservice.REQUEST_WEATHER_DAT";

    /**
     * Every call reaches onStartCommand, even when the service is already running, and that method
     * dispatches on the action.
     */
    public static void sendRequest(Context context, String action) {
        Intent intent = new Intent(context, WeatherClientService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WeatherClientService.class));
    }

    /**
     * True from a successful bindService until unbind. unbindService on a connection that is not
     * bound throws, so unbind checks this first.
     */
    private boolean bound = false;

    /**
     * A Handler built without a Looper uses the creating thread's Looper, the main thread here, so
     * replies are handled there. Message codes other than the weather reply are ignored.
     */
    private final Messenger replyMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REPLY_WEATHER) {
                onWeatherReply(msg.getData());
            }
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Message msg = Message.obtain(null, MSG_REQUEST_WEATHER);
            msg.replyTo = replyMessenger;
            try {
                new Messenger(service).send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                unbind();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (ACTION_REQUEST_WEATHER.equals(action)) {
            requestWeather();
        } else if (WidgetActions.ACTION_CLICK_WIDGET.equals(action) || WidgetActions.ACTION_CLICK_SETTING.equals(action)) {
            if (WidgetActions.ACTION_CLICK_SETTING.equals(action)) {
                EventLogger.log("点击设置按钮");
            }
            if (AppStatus.isMainAppInstalled(this)) {
                new WidgetProvider().launchMainApp(this);
            } else {
                AppStatus.openLink(this, BuildInfo.MARKET_URL);
            }
        } else if (WidgetActions.ACTION_CLICK_SKIN.equals(action)) {
            // A service is not an Activity, so starting an activity from it needs a new task.
            startActivity(new Intent(this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (WidgetActions.ACTION_CLICK_REFRESH.equals(action)) {
            WidgetProvider.sendBroadcastAction(this, WidgetActions.ACTION_CLICK_REFRESH);
        }
        // Not sticky, so the intent is never null.
        return START_NOT_STICKY;
    }

    /**
     * Binds to the main app's remote service; a request while still bound waits for that answer.
     */
    private void requestWeather() {
        if (!AppStatus.isMainAppInstalled(this) || bound) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WidgetUtils.MAIN_APP_PACKAGE, WidgetUtils.REMOTE_SERVICE_CLASS));
        // bindService returns false when it cannot bind; bound then stays false and the next
        // request tries again.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void onWeatherReply(Bundle data) {
        // The Bundle has to use this app's class loader to rebuild WeatherSetModel and
        // WeatherConfig; the default loader may not find those classes.
        data.setClassLoader(getClassLoader());
        WeatherSetModel model = data.getParcelable(KEY_WEATHER_DATA);
        WeatherConfig config = data.getParcelable(KEY_WEATHER_CONFIG);

        App.getInstance().setConfig(config);
        WeatherApi.getInstance(this).cacheWeather(model);
        sendBroadcast(new Intent(WidgetActions.ACTION_UPDATE_WEATHER).putExtra(KEY_WEATHER_DATA, model));
        // Unbinding after each reply leaves the next request free to bind afresh.
        unbind();
    }

    private void unbind() {
        if (bound) {
            bound = false;
            unbindService(connection);
        }
    }

    @Override
    public void onDestroy() {
        unbind();
        super.onDestroy();
    }
}
