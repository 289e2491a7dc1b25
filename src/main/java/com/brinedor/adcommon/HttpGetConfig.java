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

    URL url;
    HttpURLConnection connection;

    /**
     * Counts launches in "open_application_times", fetches the ad config, caches it under
     * "ad_config_str" and returns it; offline it uses the cache, and on any exception it uses the
     * bundled asset.
     */
    public ConfigBean doGet(Context mContext, String url) {
        ConfigBean mConfigBean;
        String oldCount = SharedPreferencesUitl.getSharedPreferencesString(mContext,
                "open_application_times", null);
        int oldCountInt = 0;
        // A missing or non-digit count is reset to "0" and the flag stays 0 on this call.
        // isNumeric also accepts "", which would make parseInt throw here.
        if (oldCount != null && Utils.isNumeric(oldCount)) {
            oldCountInt = Integer.parseInt(oldCount);
            oldCountInt++;
            SharedPreferencesUitl.setSharedPreferencesString(mContext,
                    "open_application_times", oldCountInt + "");
        } else {
            SharedPreferencesUitl.setSharedPreferencesString(mContext,
                    "open_application_times", "0");
        }

        boolean isNew = false;
        // The flag turns on once the stored count passes 5. Counting from "0", that is the sixth
        // call after the first one.
        if (oldCountInt > 5) {
            isNew = true;
        }

        String request_url = url
                + "?version="
                + Utils.getVersionCode(mContext)
                + "&package=com.brinedor.temperature.weather.widget&country="
                + Locale.getDefault().getCountry().toLowerCase()
                + "&isNew=" + (isNew ? 1 : 0);
        try {

            if (Utils.isNetworkAvailable(mContext)) {
                LogUtils.e("HttpGetConfig",request_url);
                this.url = new URL(request_url);
                connection = (HttpURLConnection) this.url.openConnection();
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                String Response = "";
                // readLine drops line breaks, so the JSON is joined onto one line. That is
                // harmless for Gson.
                while ((line = br.readLine()) != null) {
                    Response += line;
                }
                is.close();
                br.close();
                connection.disconnect();
                mConfigBean = new Gson().fromJson(Response,
                        com.brinedor.adcommon.entity.config.ConfigBean.class);
                // The cache is only overwritten when the list is non-empty. A null or empty parse
                // is still returned but never stored.
                if (mConfigBean != null
                        && mConfigBean.getList() != null
                        && mConfigBean.getList().size() > 0) {
                    LogUtils.e("Response", Response);
                    SharedPreferencesUitl.setSharedPreferencesString(mContext,
                            "ad_config_str", Response);
                }
            } else {
                mConfigBean = getConfigBean(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or parse failure overwrites the cache with the asset, even if a good
            // cached response exists.
            mConfigBean = getConfigBeanForDebug(mContext);
        }
        return mConfigBean;
    }

    private ConfigBean getConfigBeanForDebug(Context paramContext) {
        String str = Utils
                .getStringFromAsset(paramContext, "configad.json");
        SharedPreferencesUitl.setSharedPreferencesString(paramContext,
                "ad_config_str", str);
        return new Gson().fromJson(str, ConfigBean.class);

    }

    private ConfigBean getConfigBean(Context paramContext) {
        ConfigBean mConfigBean;
        String str = SharedPreferencesUitl.getSharedPreferencesString(
                paramContext, "ad_config_str", "");
        // An empty or whitespace-only cache is treated as missing.
        if ((str == null) || (str.trim().length() <= 0)) {
            str = Utils.getStringFromAsset(paramContext,
                    "configad.json");
            SharedPreferencesUitl.setSharedPreferencesString(
                    paramContext, "ad_config_str", str);
            mConfigBean = new Gson()
                    .fromJson(str, ConfigBean.class);
        } else {
            mConfigBean = new Gson().fromJson(str,
                    ConfigBean.class);
            // Cached config belongs to another app version: reload it from assets
            if (!mConfigBean.getVersion().equalsIgnoreCase(""
                    + Utils.getVersionCode(paramContext))) {
                str = Utils.getStringFromAsset(paramContext,
                        "configad.json");
                SharedPreferencesUitl.setSharedPreferencesString(
                        paramContext, "ad_config_str", str);
                mConfigBean = new Gson().fromJson(
                        str, ConfigBean.class);
            }
        }
        return mConfigBean;
    }

}
