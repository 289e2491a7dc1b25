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
    public static int dip2px(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + paramFloat * f);
    }

    public static int px2dip(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + paramFloat / f);
    }

    /**
     * Compares now with the last time for this ad, and records now as the new last time only when
     * the cache time is up, so checks within the cache time do not restart it.
     */
    public static boolean isExpiredAd(Context context, String paramString,
            long cacheTime) {
        boolean bool = false;
        SharedPreferences localSharedPreferences = context
                .getSharedPreferences("ad_shares", 0);
        String str = "ad_time_prefix" + paramString;
        long l1 = localSharedPreferences.getLong(str, 0L);
        long l3 = cacheTime;
        long l4 = l1;
        // A cacheTime of 0 means one minute. A first call has a last time of 0, so the gap is huge
        // and the result is true.
        if (cacheTime == 0L)
            l3 = 60000L;
        LogUtils.e("CacheTime", "currentTime:" + System.currentTimeMillis()
                + "  lastTime:" + l4 + "  cacheTime_:" + l3);
        long l2 = System.currentTimeMillis() - l4;
        if (l2 >= l3) {
            bool = true;
            localSharedPreferences.edit()
                    .putLong(str, System.currentTimeMillis()).apply();
        }
        return bool;
    }

    public static boolean isFaceBookInstalled(Context paramContext) {
        boolean bool = true;
        PackageInfo localPackageInfo;
        try {
            localPackageInfo = paramContext.getPackageManager().getPackageInfo(
                    "com.facebook.katana", 1);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException1) {
            try {
                localPackageInfo = paramContext.getPackageManager().getPackageInfo(
                        "com.facebook.android", 1);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException2) {
                localPackageInfo = null;
            }
        }
        if (localPackageInfo == null)
            bool = false;

        return bool;
    }

    public static String getStringFromAsset(Context paramContext,
            String paramString) {

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream localBufferedInputStream = null;

        try {
            localBufferedInputStream = new BufferedInputStream(
                    paramContext.getAssets().open(paramString));
            byte[] arrayOfByte = new byte[4096];
            while (true) {
                int i = localBufferedInputStream.read(arrayOfByte);
                // The loop also ends on a 0 read, not only on -1. If the open fails, the partial
                // or empty content is still returned as a string.
                if (i <= 0)
                    break;
                localByteArrayOutputStream.write(arrayOfByte, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (localBufferedInputStream != null)
                    localBufferedInputStream.close();
                if (localByteArrayOutputStream != null)
                    localByteArrayOutputStream.close();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }

        }

        // Bytes are decoded with the platform default charset.
        return localByteArrayOutputStream.toString();
    }

    public static boolean isNumeric(String str) {
        // "*" allows an empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean bool = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null)
                for (int i = 0; i < ni.length; i++) {
                    // Any connected interface is enough; whether it can reach the internet is not
                    // checked.
                    if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                        bool = true;
                        break;
                    }
                }
        }
        return bool;
    }

    public static String getVersionName(Context paramContext) {
        // getPackageInfo may return null after a failure, and then this line and getVersionCode
        // throw a NullPointerException.
        return getPackageInfo(paramContext).versionName;
    }

    public static int getVersionCode(Context paramContext) {
        return getPackageInfo(paramContext).versionCode;
    }

    private static PackageInfo getPackageInfo(Context paramContext) {
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = paramContext.getPackageManager()
                    .getPackageInfo(paramContext.getPackageName(), 16384);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localPackageInfo;
    }

    public static boolean getBooBetweenMinuteTwoTime(String key, int minute,
            Context paramContext) {
        boolean booResult = true;
        try {
            long currentTimeInMillis = Calendar.getInstance()
                    .getTimeInMillis();
            long readTimeInMillis = SharedPreferencesUitl.getUserDefaultLong(
                    paramContext, key, 0);
            long currentTime2 = (long) (currentTimeInMillis - readTimeInMillis);
            float diffMinute = ((float) currentTime2) / (60.0f * 1000.0f);
            if ((long) diffMinute >= minute)
                booResult = false;
        } catch (Exception e) {

        }
        return booResult;
    }

}
