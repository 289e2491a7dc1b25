package com.brinedor.weather;

import android.content.Context;
import android.text.TextUtils;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;

/**
 * The app's own API (the widget list) and the cache of the last weather received from the main
 * app.
 */
public class WeatherApi {

    /**
     * Preference holding the API address; defaults to BuildInfo.API_URL.
     */
    public static final String KEY_API_URL = "KEY_API_URL";
    /**
     * Path of the widget list, relative to the API address.
     */
    public static final String WIDGETS_PATH = "widgets.json";
    /**
     * Preference key of the cached weather JSON.
     */
    private static final String weatherKey = "KEY_CACHED_WEATHER";

    private static WeatherApi instance;

    private final Context context;
    private final Gson gson = new Gson();
    private WeatherSetModel weather;

    private WeatherApi(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context (a new one only when the application changes).
     */
    public static synchronized WeatherApi getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new WeatherApi(appContext);
        }
        return instance;
    }

    /**
     * Fetches the widget list when subscribed; any network or parse failure goes to onError.
     */
    public Observable<List<WidgetsBean>> getWidgets() {
        // Deferred: nothing is fetched until subscription, and each subscription fetches again.
        return Observable.fromCallable(this::fetchWidgets);
    }

    private List<WidgetsBean> fetchWidgets() throws Exception {
        // The stored address must end with a slash, since WIDGETS_PATH is appended directly; a
        // base ending in v1/ gives v1/widgets.json.
        URL url = new URL(PrefsHelper.getString(context, KEY_API_URL, BuildInfo.API_URL) + WIDGETS_PATH);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // An HTTP error status throws here, which reaches subscribers as onError.
            InputStream is = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops the line breaks, which JSON does not need.
                response.append(line);
            }
            br.close();
            // An empty body makes Gson return null, so a subscriber can receive null.
            return gson.fromJson(response.toString(), new TypeToken<List<WidgetsBean>>() {
            }.getType());
        } finally {
            // Runs on failure as well as on success.
            connection.disconnect();
        }
    }

    /**
     * The last weather received, from memory or else from preferences; null when none was stored.
     */
    public WeatherSetModel getCachedWeather() {
        if (weather == null) {
            String json = PrefsHelper.getString(context, weatherKey, "");
            // An empty string means nothing was stored.
            if (!TextUtils.isEmpty(json)) {
                try {
                    weather = gson.fromJson(json, WeatherSetModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return weather;
    }

    /**
     * Keeps the model in memory and as JSON in preferences; null is ignored.
     */
    public void cacheWeather(WeatherSetModel model) {
        if (model != null) {
            // Set in memory first, so getCachedWeather returns this model without reparsing.
            weather = model;
            PrefsHelper.putString(context, weatherKey, gson.toJson(model));
        }
    }
}
