/*
 * Fetches the ad configuration as JSON and parses it with Gson into a ConfigBean. doGet first
 * bumps a launch counter in preferences, then builds the request URL from that counter, the app
 * version code and the device country. With a connected network it reads the whole response and
 * caches it under "ad_config_str" when its list is non-empty. Offline, getConfigBean serves the
 * cache unless it is empty or its version differs from the app's. Any exception falls back to the
 * bundled configad.json, which also overwrites the cache.
 */
package com.brinedor.adcommon;

import android.content.Context;

import com.brinedor.adcommon.entity.config.ConfigBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpGetConfig {

    /**
     * Overwritten on each doGet call and not read elsewhere in this class.
     */
    URL url;
    HttpURLConnection connection;

    public ConfigBean doGet(Context context, String url) {
        ConfigBean configBean;
        // The counter is stored as a string: a numeric stored value is raised by one and written
        // back, while an absent or non-numeric one is reset to "0".
        String oldCount = SharedPreferencesUitl.getSharedPreferencesString(context,
                "open_application_times", null);
        int oldCountInt = 0;
        if (oldCount != null && Utils.isNumeric(oldCount)) {
            oldCountInt = Integer.parseInt(oldCount);
            oldCountInt++;
            SharedPreferencesUitl.setSharedPreferencesString(context,
                    "open_application_times", oldCountInt + "");
        } else {
            SharedPreferencesUitl.setSharedPreferencesString(context,
                    "open_application_times", "0");
        }

        boolean isNew = false;
        // isNew is set only once the raised counter passes 5; a stored 5 becomes 6 and sends
        // isNew=1.
        if (oldCountInt > 5) {
            isNew = true;
        }

        String requestUrl = url
                + "?version="
                + Utils.getVersionCode(context)
                + "&package=com.brinedor.temperature.weather.widget&country="
                + Locale.getDefault().getCountry().toLowerCase()
                + "&isNew=" + (isNew ? 1 : 0);
        try {

            if (Utils.isNetworkAvailable(context)) {
                LogUtils.e("HttpGetConfig",requestUrl);
                this.url = new URL(requestUrl);
                connection = (HttpURLConnection) this.url.openConnection();
                // readLine strips line breaks, so the response is the body's lines joined with
                // nothing between them, decoded in the platform default charset.
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                String response = "";
                while ((line = br.readLine()) != null) {
                    response += line;
                }
                is.close();
                br.close();
                connection.disconnect();
                configBean = new Gson().fromJson(response, ConfigBean.class);
                // Only a config with at least one list entry replaces the cache; a response that
                // parses to an empty list is still returned but not stored.
                if (configBean != null
                        && configBean.getList() != null
                        && configBean.getList().size() > 0) {
                    LogUtils.e("Response", response);
                    SharedPreferencesUitl.setSharedPreferencesString(context,
                            "ad_config_str", response);
                }
            } else {
                configBean = getConfigBean(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            configBean = getConfigBeanForDebug(context);
        }
        return configBean;
    }

    /**
     * Fallback after any exception in doGet: loads the bundled asset, stores it as the cached
     * config and parses it.
     */
    private ConfigBean getConfigBeanForDebug(Context context) {
        String str = Utils
                .getStringFromAsset(context, "configad.json");
        SharedPreferencesUitl.setSharedPreferencesString(context,
                "ad_config_str", str);
        return new Gson().fromJson(str, ConfigBean.class);

    }

    /**
     * The cache is used only when present and its version matches the app version code; otherwise
     * the asset copy is loaded and cached, so the next offline call finds it.
     */
    private ConfigBean getConfigBean(Context context) {
        ConfigBean configBean;
        String str = SharedPreferencesUitl.getSharedPreferencesString(
                context, "ad_config_str", "");
        if ((str == null) || (str.trim().length() <= 0)) {
            str = Utils.getStringFromAsset(context,
                    "configad.json");
            SharedPreferencesUitl.setSharedPreferencesString(
                    context, "ad_config_str", str);
            configBean = new Gson()
                    .fromJson(str, ConfigBean.class);
        } else {
            configBean = new Gson().fromJson(str,
                    ConfigBean.class);
            // Cached config belongs to another app version: reload it from assets
            if (!configBean.getVersion().equalsIgnoreCase(""
                    + Utils.getVersionCode(context))) {
                str = Utils.getStringFromAsset(context,
                        "configad.json");
                SharedPreferencesUitl.setSharedPreferencesString(
                        context, "ad_config_str", str);
                configBean = new Gson().fromJson(
                        str, ConfigBean.class);
            }
        }
        return configBean;
    }

}
