/*
 * Shows a full-screen introduction to the weather app and logs its entry; a tap on the root view
 * logs two events and opens the market link. SplashActivity opens this screen when the main app is
 * not installed.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;

public class MainActivity2 extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main2);
        EventLogger.logEvent("进入天气介绍界面");
        EventLogger.logCategoryEvent("引导", "引导比例", "进入天气介绍界面");
        // The whole root view is the click target, so a tap anywhere on the layout opens the
        // market link.
        findViewById(R.id.view_root).setOnClickListener(this::openGooglePlay);
    }

    final void openGooglePlay(View view) {
        EventLogger.logCategoryEvent("引导", "引导比例", "1点击天气介绍界面google play");
        EventLogger.logEvent("跳到googleplay");
        AppStatus.openLink(this, BuildInfo.MARKET_URL);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.hold, R.anim.anim);
    }
}
