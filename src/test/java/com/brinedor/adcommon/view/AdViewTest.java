/*
 * Drives AdView under Robolectric against the config that AdManager holds, checking which ad is
 * shown, how it is styled and when the next one arrives. Tests that need their own positions call
 * useConfig. It builds a config JSON from the position and facebook helpers, stores it and makes
 * AdManager load it with no network. awaitConfig blocks until the config reference held by
 * AdManager changes. Each request is followed by idle, so that work queued on the main looper runs
 * before the asserts.
 */
package com.brinedor.adcommon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Waits until AdManager's config is no longer old (null: the one App.initAds fetches, the asset here). */
    static void awaitConfig(Context ctx, ConfigBean old) throws InterruptedException {
        // Polls at most 600 times at 50 ms, about 30 s, comparing by reference. On timeout it
        // returns without failing, so a config that never came shows up only as a later failed
        // assert.
        for (int i = 0; i < 600 && AdManager.instance(ctx).getConfigBean() == old; i++) {
            Thread.sleep(50);
        }
    }

    /** Gives AdManager a config with these positions, through HttpGetConfig's offline cache. */
    static void useConfig(Context ctx, String positions) throws InterruptedException {
        // Without this wait, old could still be null, and the wait below could end on the first
        // config instead of the one built here.
        awaitConfig(ctx, null);
        ConfigBean old = AdManager.instance(ctx).getConfigBean();
        // With no active network, the fetch takes the string stored under ad_config_str, so the
        // JSON written next becomes the config.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // With positions built as position("a", x), this stores
        // {"version":"2","list":{"a":{"cache_time":30,"platform":[x]}}}; several positions are
        // joined with commas by the caller.
        SharedPreferencesUitl.setSharedPreferencesString(ctx, "ad_config_str",
                "{\"version\":\"2\",\"list\":{" + positions + "}}");
        AdManager.instance(ctx).fetchAdConfigInfo();
        // Returns once the config reference differs from the one held before the fetch.
        awaitConfig(ctx, old);
    }

    static String position(String name, String platforms) {
        // Every position made here has a cache_time of 30; a shorter one has to be written out by
        // hand, as the cache test does.
        return "\"" + name + "\":{\"cache_time\":30,\"platform\":[" + platforms + "]}";
    }

    static String facebook(int fromPriority, String adid, int adPriority) {
        // Builds one platform entry holding a single ad. For example, facebook(2, "hf_high", 1)
        // gives {"from":"facebook","from_priority":2,"data":[{"adid":"hf_high","ad_priority":1}]}.
        return "{\"from\":\"facebook\",\"from_priority\":" + fromPriority
                + ",\"data\":[{\"adid\":\"" + adid + "\",\"ad_priority\":" + adPriority + "}]}";
    }

    static void idle() {
        // Runs the tasks already due on the main looper, so callbacks queued by a request fire
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadPositionShowsStyledAdAndAClickAsksForTheNext() throws Exception {
        // Only the default config is awaited, so widget_download has to be defined there.
        awaitConfig(ctx, null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdView adView = new AdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pid, "widget_download").build());
        activity.setContentView(adView);
        final List<AbsNativeAd> loaded = new ArrayList<AbsNativeAd>();
        final List<AbsNativeAd> clicked = new ArrayList<AbsNativeAd>();
        adView.setOnAdListener(new AdListener() {
            public void onError(AbsNativeAd ad, Object error) {
            }

            public void onAdLoaded(AbsNativeAd ad) {
                loaded.add(ad);
            }

            public void onClickAd(AbsNativeAd ad) {
                clicked.add(ad);
            }
        });
        adView.requestAd(false, "widget_download", false, null);
        idle();

        // One request gives exactly one onAdLoaded; its description names the placement
        // widget_download_native.
        assertEquals(1, loaded.size());
        assertEquals(R.layout.adcommon_app_widget_download, adView.layoutId);
        assertEquals("Sample Ad", ((TextView) adView.findViewById(R.id.ad_tv_title)).getText().toString());
        assertEquals("An ad for placement widget_download_native",
                ((TextView) adView.findViewById(R.id.ad_tv_desc)).getText().toString());
        assertEquals("Learn More", ((TextView) adView.findViewById(R.id.ad_btn)).getText().toString());
        // template 81: white background, pulsing button, left ad badge
        assertEquals(Color.WHITE, ((ColorDrawable) adView.findViewById(R.id.ad_container).getBackground()).getColor());
        assertEquals(1, shadowOf((View) adView.findViewById(R.id.ad_btn)).getAnimations().size());
        assertEquals(R.mipmap.ad_left, shadowOf(((ImageView) adView.findViewById(R.id.ad_tag))
                .getDrawable()).getCreatedFromResId());

        // A click on the view must report the shown ad to onClickAd and then load a second,
        // different ad object into the same view.
        adView.performClick();
        idle();
        assertEquals(1, clicked.size());
        assertSame(loaded.get(0), clicked.get(0));
        assertEquals(2, loaded.size());
        assertNotSame(loaded.get(0), loaded.get(1));
    }

    @Test
    public void heldAdIsHandedOverUntilItsCacheTimeIsUpAndTheNextWaitsTheInterval() throws Exception {
        useConfig(ctx, "\"cached\":{\"cache_time\":1,\"platform\":[" + facebook(1, "cached_a", 1) + "]},"
                + position("next", facebook(1, "next_a", 1)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<AbsNativeAd> loaded = new ArrayList<AbsNativeAd>();
        AdListener listener = new AdListener() {
            public void onError(AbsNativeAd ad, Object error) {
            }

            public void onAdLoaded(AbsNativeAd ad) {
                loaded.add(ad);
            }

            public void onClickAd(AbsNativeAd ad) {
            }
        };
        AdView adView = new AdView(activity);
        adView.setOnAdListener(listener);
        // asked every 0.3 s: once a second has passed since the load, a new ad is made
        for (int i = 0; i < 5; i++) {
            adView.requestAd(false, "cached", false, null);
            idle();
            Thread.sleep(300);
        }
        // Five requests 300 ms apart span more than 1.2 s of real time, past this position's
        // cache_time of 1, so the first and fifth loaded ads must be different objects.
        assertNotSame(loaded.get(0), loaded.get(4));

        loaded.clear();
        // A fresh view on the "next" position, attached as content view; its first request loads
        // at once.
        adView = new AdView(activity);
        activity.setContentView(adView);
        adView.setOnAdListener(listener);
        adView.requestAd(false, "next", false, null);
        idle();
        // the next ad waits for the rest of the position's 30 s
        adView.requestAd(true, "next", false, null);
        // Only the looper clock moves here. After 10 s the second request has loaded nothing;
        // after 30 s in total it has, giving two loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, loaded.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, loaded.size());
    }

    @Test
    public void higherPlatformThenAdPriorityWinsBetweenTwoLoadedAds() throws Exception {
        // There are three positions. In two, the platforms have from_priority 2 and 1 and are
        // listed in either order. In the third, one platform has two entries with ad_priority 2
        // and 1. Each case expects the higher one.
        useConfig(ctx, position("high_first", facebook(2, "hf_high", 1) + "," + facebook(1, "hf_low", 1))
                + "," + position("low_first", facebook(1, "lf_low", 1) + "," + facebook(2, "lf_high", 1))
                + "," + position("same_platform", facebook(1, "sp_high", 2) + "," + facebook(1, "sp_low", 1)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each row pairs a position with the adid expected to win; the shown description ends with
        // that adid.
        String[][] cases = {{"high_first", "hf_high"}, {"low_first", "lf_high"}, {"same_platform", "sp_high"}};
        for (String[] c : cases) {
            AdView adView = new AdView(activity);
            activity.setContentView(adView);
            adView.requestAd(false, c[0], false, null);
            idle();
            // The position name is the assertion message, so a failure names its case.
            assertEquals(c[0], "An ad for placement " + c[1],
                    ((TextView) adView.findViewById(R.id.ad_tv_desc)).getText().toString());
        }
    }
}
