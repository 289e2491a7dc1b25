package com.brinedor.weather.widget.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;

import com.brinedor.weather.widget.WidgetUtils;

public class AppStatus {

    /**
     * True when the PackageManager knows the main weather app's package.
     */
    public static boolean isMainAppInstalled(Context context) {
        try {
            // Flags 0 asks for no extra detail; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(WidgetUtils.MAIN_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the address with ACTION_VIEW; a context that is no Activity needs a new task.
     */
    public static void openLink(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When nothing can view the address, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent);
    }

    public static int getScreenWidth(Context context) {
        // In pixels, from this context's current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True while the screen is on.
     */
    public static boolean isAppActive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Despite the method's name, this says nothing about whether this app is in the
        // foreground.
        return powerManager.isInteractive();
    }
}
