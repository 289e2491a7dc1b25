/*
 * Watches package install and removal broadcasts and acts only when the package is the main
 * weather app. On removal it broadcasts the action that WidgetProvider's onReceive answers with
 * the logo and the store-click target. On install it broadcasts the action for the settings icon
 * and the app-click target. Then, if AppStatus reports the app as installed, it opens it and
 * restarts the periodic refresh, which also sends an immediate weather request when a widget is
 * placed.
 */
package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.AppStatus;

/**
 * 监听安装某个app
 */
public class InstallationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null)
            return;

        final String action = intent.getAction();
        // Package broadcasts carry a package: URI, so the scheme-specific part is the package
        // name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        switch (action) {
            case Intent.ACTION_PACKAGE_REMOVED:
                if (WidgetUtils.MAIN_APP_PACKAGE.equals(packageName)) {
                    EventLogger.log("移除主天气app");
                    WidgetProvider.sendBroadcastAction(context, WidgetActions.ACTION_REMOVE_MAINAPP);

                }
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                if (WidgetUtils.MAIN_APP_PACKAGE.equals(packageName)) {
                    EventLogger.log("激活天气主app");

                    WidgetProvider.sendBroadcastAction(context, WidgetActions.ACTION_INSTALLED_MAINAPP);

                    if (AppStatus.isMainAppInstalled(context)) {

                        PackageManager packageManager = context.getPackageManager();
                        // Any launch failure, including a null launch intent when the app has no
                        // launcher activity, is ignored so the refresh below is still scheduled.
                        try {
                            Intent launchIntent = packageManager.getLaunchIntentForPackage(WidgetUtils.MAIN_APP_PACKAGE);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(launchIntent);
                        } catch (Exception e) {

                        }

                        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
                    }

                }
                break;
        }
    }
}
