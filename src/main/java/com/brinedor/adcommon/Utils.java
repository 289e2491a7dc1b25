/*
 * Static helpers for the ad code: dp/pixel conversion, per-ad cache timing, minute-window checks,
 * package and network queries, asset reading, and a digit check. The timing helpers keep epoch
 * milliseconds in preferences. isExpiredAd uses the shared file "ad_shares" with keys of
 * "ad_time_prefix" plus the ad id, and getBooBetweenMinuteTwoTime goes through
 * SharedPreferencesUitl's per-key files.
 */
package com.brinedor.adcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.regex.Pattern;

public class Utils {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 11 dp at
        // density 1.5 is 16.5, plus 0.5, giving 17.
        return (int) (0.5F + dp * density);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 25 px at density 2 is 12.5, plus 0.5, giving 13 dp.
        return (int) (0.5F + px / density);
    }

    /**
     * Compares now with the last time for this ad, and records now as the new last time only when
     * the cache time is up, so checks within the cache time do not restart it.
     */
    public static boolean isExpiredAd(Context context, String adId,
            long cacheTime) {
        boolean expired = false;
        SharedPreferences preferences = context
                .getSharedPreferences("ad_shares", Context.MODE_PRIVATE);
        String key = "ad_time_prefix" + adId;
        long lastTime = preferences.getLong(key, 0L);
        long interval = cacheTime;
        // A cache time of 0 means one minute; an ad never stored has lastTime 0, so its first
        // check reports expired.
        if (cacheTime == 0L)
            interval = 60000L;
        LogUtils.e("CacheTime", "currentTime:" + System.currentTimeMillis()
                + "  lastTime:" + lastTime + "  cacheTime_:" + interval);
        long elapsed = System.currentTimeMillis() - lastTime;
        if (elapsed >= interval) {
            expired = true;
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // later check in the same process sees it.
            preferences.edit()
                    .putLong(key, System.currentTimeMillis()).apply();
        }
        return expired;
    }

    /**
     * True if either of two fixed package names is installed; the second is looked up only when
     * the first is not found.
     */
    public static boolean isFaceBookInstalled(Context context) {
        boolean installed = true;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.facebook.katana", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        "com.facebook.android", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e2) {
                packageInfo = null;
            }
        }
        if (packageInfo == null)
            installed = false;

        return installed;
    }

    /**
     * Reads the asset in 4096-byte chunks and decodes it with the platform default charset; on
     * failure the exception is logged and whatever was read is returned, an empty string if
     * nothing was.
     */
    public static String getStringFromAsset(Context context,
            String fileName) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream inputStream = null;

        try {
            inputStream = new BufferedInputStream(
                    context.getAssets().open(fileName));
            byte[] buffer = new byte[4096];
            while (true) {
                int count = inputStream.read(buffer);
                // read returns -1 at end of stream; a zero count also ends the loop.
                if (count <= 0)
                    break;
                outputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

        return outputStream.toString();
    }

    public static boolean isNumeric(String str) {
        // A whole-string match of [0-9]*: ASCII digits only, with no sign, and the empty string
        // matches too.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // True as soon as any reported network is CONNECTED; false when the service or its
            // list is missing.
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null)
                for (int i = 0; i < ni.length; i++) {
                    if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                        available = true;
                        break;
                    }
                }
        }
        return available;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the lookup throws, after the exception is logged.
        return packageInfo;
    }

    /**
     * True while fewer than minute whole minutes have passed since the time stored under key. For
     * example, 90 s elapsed gives 1.5, truncated to 1, so a minute of 2 yields true. With nothing
     * stored the read time is 0, so any realistic minute gives false. This method only reads the
     * time and never writes it, and any exception leaves the result true.
     */
    public static boolean getBooBetweenMinuteTwoTime(String key, int minute,
            Context context) {
        boolean booResult = true;
        try {
            long currentTimeInMillis = Calendar.getInstance()
                    .getTimeInMillis();
            long readTimeInMillis = SharedPreferencesUitl.getUserDefaultLong(
                    context, key, 0);
            long elapsed = currentTimeInMillis - readTimeInMillis;
            float diffMinute = ((float) elapsed) / (60.0f * 1000.0f);
            if ((long) diffMinute >= minute)
                booResult = false;
        } catch (Exception e) {

        }
        return booResult;
    }

}
