/*
 * Holds shared constants for the widget and reports whether any home-screen instance of this app's
 * widget is placed, by asking AppWidgetManager for the instance ids of each listed provider class.
 */
package com.brinedor.weather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;

import com.brinedor.weather.widget.receiver.WidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtils {

    public static final String       EMPTY_STRING                   = "";
    public static final int          DEFAULT_INT                    = 0;
    public static final String       MAIN_APP_PACKAGE               = "com.brinedor.temperature.weather";
    public static final String       REMOTE_SERVICE_CLASS           = "com.brinedor.weather.appwidget.WeatherRemoteService";

    public static final String       PREF_KEY_LATEST_WIDGET_BACKGROUND = "KEY_LASTEST_WIDGET_BACKGROUND";
    public static final String       PREF_KEY_ADD_WIDGET_BACKGROUND = "KEY_ADD_WIDGET_BACKGROUND";


    /**
     * Returns true as soon as one provider has a placed instance and false when none do; if any
     * lookup throws, it returns true, so a failed query counts as placed.
     */
    public static boolean hasAnyWidgetPlaced() {

        List<Class<? extends AppWidgetProvider>> providerClsList = new ArrayList<>();
        // Only WidgetProvider is listed; another provider class must be added here to be counted.
        providerClsList.add(WidgetProvider.class);

        try {
            for (Class<? extends AppWidgetProvider> cls : providerClsList) {
                if (hasWidgetPlaced(cls)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }

    }

    private static boolean hasWidgetPlaced(Class<? extends AppWidgetProvider> providerCls) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(App.getInstance());
        int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(App.getInstance(), providerCls));
        // An empty id array, such as length 0, means no instance of this provider is placed.
        return appWidgetIds.length > 0;
    }

}
