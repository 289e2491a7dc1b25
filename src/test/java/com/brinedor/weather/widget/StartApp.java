/*
 * Runs the app as a launcher would, inside a Robolectric test, and reports the screen it settles
 * on. It starts a local WidgetListServer from stubs/widgets.json and stores its address as the API
 * URL preference. With the system property mainApp set to true, it also installs the main app's
 * package, gives WeatherRemoteService sample weather and binds it. It then starts the launch
 * activity, follows at most one activity that starts, lets the looper and other threads run,
 * prints the visible texts and draws the window into a PNG under target.
 */
package com.brinedor.weather.widget;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.appwidget.WeatherRemoteService;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.stub.WidgetListServer;
import com.brinedor.weather.widget.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part and launches the app as a launcher would. With
 * -DmainApp=true the main weather app's stand-in is installed with sample weather. Prints the texts
 * of the screen it lands on and writes it to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property, so this is true only when run with
        // -DmainApp=true.
        boolean mainApp = Boolean.getBoolean("mainApp");
        WidgetListServer server = new WidgetListServer(new File("stubs/widgets.json"));
        server.start();
        PrefsHelper.putString(app, WeatherApi.KEY_API_URL, server.getAddress());
        if (mainApp) {
            PackageInfo info = new PackageInfo();
            info.packageName = WidgetUtils.MAIN_APP_PACKAGE;
            shadowOf(app.getPackageManager()).installPackage(info);
            WeatherDailyModel daily = new WeatherDailyModel(Arrays.asList(
                    new WeatherDailyModel.WeatherDailyInfo(1797120000L, 21, 12, 2),
                    new WeatherDailyModel.WeatherDailyInfo(1797206400L, 18, 10, 11)));
            WeatherRemoteService.setWeather(new WeatherSetModel(
                    new WeatherModel("Lisbon", "Few clouds", 2, 19.5f), daily), new WeatherConfig(0, 1, null));
            // Any bindService to this component gets the binder returned by this service's onBind.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(WidgetUtils.MAIN_APP_PACKAGE, WidgetUtils.REMOTE_SERVICE_CLASS),
                    Robolectric.setupService(WeatherRemoteService.class).onBind(null));
        }

        // The launch intent names the launcher activity explicitly, which start needs.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        // 1.5 s of looper time lets delayed work queued by the first screen run, such as starting
        // another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Only one hop is followed; a screen started by the second one is not opened.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = start(next);
        }
        // Real sleeps between idles, about 3 s in all, give work on other threads time to post its
        // results to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + (mainApp ? "main-app" : "no-main-app") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; asSubclass throws ClassCastException if the class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
