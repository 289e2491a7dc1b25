/*
 * Defines the intent action strings the widget code uses; each is one package prefix plus a fixed
 * suffix, for example PACKAGE_NAME plus ".CLICK_REFRESH".
 */
package com.brinedor.weather.widget;

/**
 * This class contains All Widget Actions.
 */
public class WidgetActions {

    /**
     * Holds the same text as BuildInfo.APPLICATION_ID but is written out again rather than read
     * from it, so changing one does not change the other.
     */
    private static final String PACKAGE_NAME = "com.brinedor.weather.widget.cima";

    public static final String ACTION_CLICK_REFRESH     = PACKAGE_NAME + ".CLICK_REFRESH";
    public static final String ACTION_CLICK_SKIN        = PACKAGE_NAME + ".CLICK_SKIN";
    public static final String ACTION_CLICK_WIDGET      = PACKAGE_NAME + ".CLICK_WIDGET";
    public static final String ACTION_CLICK_SETTING     = PACKAGE_NAME + ".CLICK_SETTING";

    public static final String ACTION_INSTALLED_MAINAPP = PACKAGE_NAME + ".INSTALLED_MAINAPP";
    public static final String ACTION_REMOVE_MAINAPP    = PACKAGE_NAME + ".REMOVE_MAINAPP";

    public static final String ACTION_UPDATE_WEATHER    = PACKAGE_NAME + ".ACTION_UPDATE_WEATHER";
    public static final String ACTION_UPTIME            = PACKAGE_NAME + ".UPTIME";

    /**
     * Intents carry the string value, whose suffix is CLOCK_WIDGET_BACKGROUD, not the constant's
     * name.
     */
    public static final String ACTION_CLOCK_WIDGET_BACKGROUND   = PACKAGE_NAME + ".CLOCK_WIDGET_BACKGROUD";


}
