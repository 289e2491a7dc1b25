package com.brinedor.weather.widget;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brinedor.weather.widget.cima";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  /**
   * The details id is the same package as WidgetUtils.MAIN_APP_PACKAGE; change both together.
   */
  public static final String MARKET_URL = "market://details?id=com.brinedor.temperature.weather&referrer=utm_source%3DCima Meteo";
  /**
   * Default address of the app's own API (the widget list); WeatherApi reads it from a preference.
   */
  public static final String API_URL = "https://api.widgets.example/";
}
