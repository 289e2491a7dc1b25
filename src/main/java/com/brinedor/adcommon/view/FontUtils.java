/*
 * Loads Roboto font files from the app's assets and caches each Typeface by its asset path for the
 * life of the process. The four public getters share one cache.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, Typeface> fontMap = new HashMap<String, Typeface>();

    private static Typeface getFontTypefaceFromAsset(Context context, String fileName) {
        Typeface typeface = null;
        try {
            // The check and the put sit under one lock, so two threads cannot both create the same
            // font.
            synchronized (fontMap) {
                if (!fontMap.containsKey(fileName)) {
                    fontMap.put(fileName, Typeface.createFromAsset(context.getAssets(), fileName));
                }

                typeface = fontMap.get(fileName);

            }
        } catch (Exception e) {
            // On a failed load, such as a missing asset, null is returned and nothing is cached,
            // so the next call tries again.
            typeface = null;
        }
        return typeface;
    }


    public static Typeface getRobotoRegular(Context context) {
        return getFontTypefaceFromAsset(context,  "fonts/Roboto-Regular.ttf");
    }

    public static Typeface getRobotoLight(Context context) {
        return getFontTypefaceFromAsset(context,  "fonts/Roboto-Light.ttf");
    }

    public static Typeface getRobotoMedium(Context context) {
        return getFontTypefaceFromAsset(context,  "fonts/Roboto-Medium.ttf");
    }

    public static Typeface getRobotoBold(Context context) {
        return getFontTypefaceFromAsset(context,   "fonts/Roboto-Bold.ttf");
    }


}
