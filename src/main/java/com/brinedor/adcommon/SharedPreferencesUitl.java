/*
 * Thin wrappers that read and write single string, int and long values in Android
 * SharedPreferences. Each value lives in its own preferences file whose name equals its key, so
 * one name picks both. Writes use commit, which saves synchronously before returning.
 */
package com.brinedor.adcommon;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUitl {

    public static String getSharedPreferencesString(Context context,String file_name, String defValues) {
        SharedPreferences oSharedPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // A key that was never written returns defValues.
        return oSharedPreferences.getString(file_name, defValues);
    }

    public static void setSharedPreferencesString(Context context,String file_name, String values) {
        SharedPreferences.Editor oPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE).edit();
        oPreferences.putString(file_name, values);
        // commit blocks until the write is saved, so a read right after it sees the new value.
        oPreferences.commit();
    }

    public static int getSharedPreferencesInt(Context context,String file_name, int defValues) {
        SharedPreferences oSharedPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return oSharedPreferences.getInt(file_name, defValues);
    }

    public static void setSharedPreferencesInt(Context context,String file_name, int values) {
        SharedPreferences.Editor oPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE).edit();
        oPreferences.putInt(file_name, values);
        oPreferences.commit();
    }

    public static long getUserDefaultLong(Context context,String key, long defaultValue){
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static void setUserDefaultLong(Context context,String key, long value){
        SharedPreferences.Editor oPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        oPreferences.putLong(key, value);
        oPreferences.commit();
    }
}
