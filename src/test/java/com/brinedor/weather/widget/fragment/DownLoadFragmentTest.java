package com.brinedor.weather.widget.fragment;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adcommon.AdManager;
import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.stub.WidgetListServer;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.activity.MainActivity;
import com.brinedor.weather.widget.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFragmentTest {

    @Test
    public void dialogFromTheGalleryShowsItsAdContainerOnLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 600 && AdManager.instance(app).getConfigBean() == null; i++) {
            Thread.sleep(50);
        }
        WidgetListServer server = new WidgetListServer(new File("stubs/widgets.json"));
        server.start();
        try {
            PrefsHelper.putString(app, WeatherApi.KEY_API_URL, server.getAddress());
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            View list = activity.findViewById(R.id.recyclerview);
            for (int i = 0; i < 100 && list.findViewById(R.id.fragment_item_img) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.findViewById(R.id.fragment_item_img).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_popup_container_parent).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_popup_container).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_popup_ad).getVisibility());
            assertEquals("An ad for placement widget_download_native",
                    ((TextView) dialog.findViewById(R.id.ad_tv_desc)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
