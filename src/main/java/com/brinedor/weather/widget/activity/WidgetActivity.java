/*
 * Plays a bundled demo video full screen. onStart loads the raw video into the TextureVideoView
 * and starts it, and onStop stops it. The back view calls finish, which stops the video and
 * applies the slide-out animation. Because loading happens in onStart, loading and starting are
 * repeated each time the screen becomes visible again.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.views.TextureVideoView;

import java.io.IOException;

public class WidgetActivity extends Activity {

    /**
     * Found in onCreate; onStart, onStop and finish all assume it is set.
     */
    TextureVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventLogger.logEvent("进入widget演示页面");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_video);
        videoView = findViewById(R.id.video);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    final void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            videoView.setRawData(R.raw.widget);
            videoView.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stop();
    }

    /**
     * Stops the video before leaving, and sets the exit animation right after super.finish so it
     * is applied to this close.
     */
    @Override
    public void finish() {
        videoView.stop();
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.right);
    }
}
