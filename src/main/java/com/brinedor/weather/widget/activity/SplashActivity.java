/*
 * Shows a splash layout and then routes by install state. With the main app installed it opens
 * MainActivity after a 1500 ms delay; otherwise it opens MainActivity2 at once. Either way the
 * splash finishes itself after starting the next screen, so back does not return to it.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.AppStatus;

public class SplashActivity extends Activity {

    /**
     * Created on the main thread along with the activity, so posted runnables run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        boolean isMainAppInstalled = AppStatus.isMainAppInstalled(this.getApplication());
        if (isMainAppInstalled) {
            scheduleNavigation();
        } else {
            // If starting the activity fails, the trace is printed and the splash stays on screen
            // without finishing.
            try {
                startActivity(new Intent(this, MainActivity2.class));
                overridePendingTransition(R.anim.hold, R.anim.hold);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openMainActivity() {
        try {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.hold, R.anim.hold);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleNavigation() {
        // Waits 1500 ms; onDestroy removes the runnable if the splash is left early.
        handler.postDelayed(this::openMainActivity, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
