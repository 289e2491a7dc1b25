/*
 * Refreshes when the screen turns on, at most once per ten minutes as tracked by the "screen_on"
 * timestamp in preferences; screen-off is ignored.
 */
package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.PrefsHelper;

/**
 * 监听屏幕亮屏，在亮屏时刷新
 */
public class ScreenListenerReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenListenerReceiver";

    /**
     * Example: last refresh at 1,000,000 ms wall time and screen on at 1,500,000 gives 500,000,
     * below 600,000, so nothing happens.
     */
    private static final long SCREEN_REFRESH_INTERVAL_MS = 10 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                refreshOnScreenOn(context);
                break;
            case Intent.ACTION_SCREEN_OFF:
                break;
        }
    }

    private void refreshOnScreenOn(Context context) {
        long lastRefreshTime = PrefsHelper.getLong(context, "screen_on", 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime >= SCREEN_REFRESH_INTERVAL_MS) {
            // Stored before branching, so the ten-minute window applies to both paths below.
            PrefsHelper.putLong(context, "screen_on", currentTime);

            if (AppStatus.isMainAppInstalled(context)) {
                PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
            } else {
                // Without the main app, the refresh goes through WidgetProvider's click-refresh
                // handling, which shows the spinner and also restarts the periodic refresh.
                WidgetProvider.sendBroadcastAction(context, WidgetActions.ACTION_CLICK_REFRESH);
            }
        }
    }
}
