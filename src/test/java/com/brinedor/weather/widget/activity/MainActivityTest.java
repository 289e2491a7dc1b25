/*
 * Drives MainActivity against a local HTTP server that serves a JSON widget list, whose address is
 * written into the app's API URL preference before any activity is built. The list arrives on Rx's
 * io thread, so the helpers poll with short sleeps and then run the main looper until the adapter
 * has items. The tests cover the gallery with and without the main app, the download dialog and
 * its ad, the install broadcasts, and a failed reload. The server and Rx's global plugins are
 * shared state: @After stops the one and resets the other so that nothing carries over into the
 * next test.
 */
package com.brinedor.weather.widget.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adcommon.AdManager;
import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.stub.WidgetListServer;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.fragment.DownLoadFragment;
import com.brinedor.weather.widget.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget gallery through MainActivity, fed by the widget-list stand-in serving stubs/widgets.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private WidgetListServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The path is relative, so the tests must run with the module directory as the working
        // directory.
        server = new WidgetListServer(new File("stubs/widgets.json"));
        server.start();
        // The address is known only once the server has started, and it must be stored before
        // MainActivity is built so that the activity's first load reaches this server.
        PrefsHelper.putString(app, WeatherApi.KEY_API_URL, server.getAddress());
    }

    @After
    public void stopServer() {
        // The failing-server test stops the server itself and clears this field, so it is null
        // here.
        if (server != null) {
            server.stop();
        }
        // RxJava 1 accepts only one registered error handler, so the handler set by the
        // failing-server test has to be cleared or the next registration would throw.
        RxJavaPlugins.getInstance().reset();
    }

    @Test
    public void withoutMainAppHeaderSpansFirstLineAndOpensStore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = awaitList(activity);

        // Five items are one header plus the four widgets, which is why titles are read from
        // position 1.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Clock Weather Widget", "Week Forecast Widget", "Moon Phase Widget",
                "Rain Radar Widget"), titles(list, 1));
        // The header takes a span size of 2 and each widget a span size of 1, so the header fills
        // the first line of the grid.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_down).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sucess).getVisibility());

        // The header and the bt button both lead to the same store address.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertView(shadowOf(activity).getNextStartedActivity(), BuildInfo.MARKET_URL);
        activity.findViewById(R.id.bt).performClick();
        assertView(shadowOf(activity).getNextStartedActivity(), BuildInfo.MARKET_URL);
    }

    @Test
    public void withMainAppNoHeaderActivatedTipAndInstalledMark() throws Exception {
        install(WidgetUtils.MAIN_APP_PACKAGE);
        // Installing the moon widget's package should mark that widget as already downloaded.
        install("com.brinedor.weather.widget.moon");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = awaitList(activity);

        // With the main app present there is no header, so the widgets start at position 0.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Clock Weather Widget", "Week Forecast Widget", "Moon Phase Widget",
                "Rain Radar Widget"), titles(list, 0));
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sucess).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_sucess)).getText().length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_down).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt).getVisibility());

        View clock = list.findViewHolderForAdapterPosition(0).itemView;
        View moon = list.findViewHolderForAdapterPosition(2).itemView;
        // An installed widget (moon, position 2) shows the already-downloaded mark in place of the
        // download button, while the others keep the button.
        assertEquals(View.VISIBLE, clock.findViewById(R.id.fragment_item_down).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.fragment_item_already_down).getVisibility());
        assertEquals(View.GONE, moon.findViewById(R.id.fragment_item_down).getVisibility());
        assertEquals(View.VISIBLE, moon.findViewById(R.id.fragment_item_already_down).getVisibility());
    }

    @Test
    public void tapOpensDialogForThatWidgetAndDownloadOpensItsAddress() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = awaitList(activity);
        // The ad config comes from the app's fallback asset on a thread of its own.
        for (int i = 0; i < 200 && AdManager.instance(app).getConfigBean() == null; i++) {
            // At most 200 tries of 100 ms each, about 20 s; if the config is still missing, the ad
            // assertions below fail.
            Thread.sleep(100);
        }

        // Adapter position 2 is the second widget after the header.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fragment_item_down).performClick();
        idle();
        DownLoadFragment dialog = shownDialog(activity);
        assertNotNull(dialog);
        // The dialog receives its widget as a parcelable under the key INTENT_KEY_DOWN.
        WidgetsBean widget = dialog.getArguments().getParcelable("INTENT_KEY_DOWN");
        assertEquals("Week Forecast Widget", widget.getTitle());
        View content = dialog.getView();
        assertEquals(activity.getString(R.string.download),
                ((TextView) content.findViewById(R.id.fragment_popup_down)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.fragment_popup_container_parent).getVisibility());
        // The ad's text lies inside the dialog's window, below its empty cover.
        View title = content.findViewById(R.id.ad_tv_title);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The title must have a height and its bottom edge (the window y plus the height) must not
        // pass the bottom of the dialog's root view.
        assertTrue(title.getHeight() > 0 && at[1] + title.getHeight() <= content.getRootView().getHeight());

        content.findViewById(R.id.fragment_popup_down).performClick();
        idle();
        // Download opens the store page for that widget's own package and dismisses the dialog.
        assertView(shadowOf(activity).getNextStartedActivity(), "market://details?id=com.brinedor.weather.widget.forecast");
        assertEquals(null, shownDialog(activity));

        // The image opens the dialog too, for its own widget.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.fragment_item_img).performClick();
        idle();
        WidgetsBean radar = shownDialog(activity).getArguments().getParcelable("INTENT_KEY_DOWN");
        assertEquals("com.brinedor.weather.widget.radar", radar.getPackageX());
    }

    @Test
    public void installBroadcastsSwitchTipsUntilTheScreenCloses() throws Exception {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The broadcasts go through the application, so the activity must have registered its
        // receiver while it was set up.
        app.sendBroadcast(new Intent(WidgetActions.ACTION_INSTALLED_MAINAPP));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sucess).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_down).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt).getVisibility());

        app.sendBroadcast(new Intent(WidgetActions.ACTION_REMOVE_MAINAPP));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sucess).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_down).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt).getVisibility());

        controller.destroy();
        // After destroy the receiver is expected to be gone, so the tip stays hidden from the
        // removal before.
        app.sendBroadcast(new Intent(WidgetActions.ACTION_INSTALLED_MAINAPP));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sucess).getVisibility());
    }

    @Test
    public void failingServerLeavesListUnchanged() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = awaitList(activity);
        // The handler is called on Rx's io thread, so the failure is handed over through an
        // AtomicReference.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                failure.set(e);
            }
        });
        server.stop();
        // Cleared so that @After does not stop the server a second time.
        server = null;

        activity.loadWidgets();
        // At most 200 tries of 100 ms each; the main looper is run each time so that any failure
        // posted there is also delivered.
        for (int i = 0; i < 200 && failure.get() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull("the load should have failed", failure.get());
        idle();
        // The list from the first load must survive the failed reload unchanged.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Clock Weather Widget", titles(list, 1).get(0));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Moves the main looper's clock 50 ms and runs what falls due, including short delayed
        // posts such as layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits (bounded) for the list loaded on Rx's io thread to reach the main looper and be laid out. */
    private static RecyclerView awaitList(MainActivity activity) throws InterruptedException {
        // The adapter must already be set during setup, or getItemCount would throw here.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // At most 200 tries of 100 ms each (about 20 s); if nothing arrives, the list is returned
        // empty and the caller's count assertions fail.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One short idle after the items arrive lets the list lay them out before the view holders
        // are read.
        idle();
        return list;
    }

    private static List<String> titles(RecyclerView list, int first) {
        List<String> titles = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for positions that were not laid out, so
        // every position from first onward must be on screen.
        for (int i = first; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.fragment_widget_title)).getText().toString());
        }
        return titles;
    }

    private static DownLoadFragment shownDialog(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Some support-library versions return null here when no fragment was ever added.
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Only an added DownLoadFragment counts; one that was dismissed but is still
                // listed is skipped, so null means no dialog is showing.
                if (f instanceof DownLoadFragment && f.isAdded()) {
                    return (DownLoadFragment) f;
                }
            }
        }
        return null;
    }

    private static void assertView(Intent intent, String address) {
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is compared exactly, so any extra query parameter fails the check.
        assertEquals(address, intent.getDataString());
    }
}
