/*
 * Listens for connectivity broadcasts. When the device goes from offline to online, it restarts
 * the weather refresh through PeriodicRefreshReceiver. It does so only if at least 30 minutes have
 * passed since the last refresh this receiver triggered, which it tracks with a timestamp kept in
 * preferences.
 */
package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brinedor.weather.widget.util.NetworkUtils;
import com.brinedor.weather.widget.util.PrefsHelper;

/**
 * network changed, reset refresh timer
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000L;
    /**
     * Static, so it survives across broadcasts in the same process; it starts false, so the first
     * connected broadcast after the process starts counts as a reconnect.
     */
    private static boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean connectedNow = NetworkUtils.isConnected(context);
            if (!connected && connectedNow) {
                //network was not connected now connected, check time to refresh
                refreshIfDue(context);
            }
            connected = connectedNow;
        }
    }

    private void refreshIfDue(Context context) {
        long lastRefreshTime = PrefsHelper.getLong(context, "connective_state", 0L);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastRefreshTime >= REFRESH_INTERVAL_MS) {
            PrefsHelper.putLong(context, "connective_state", currentTime);
            PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
        }
    }

}
