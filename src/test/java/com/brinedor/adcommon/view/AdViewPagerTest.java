/*
 * Robolectric tests of the pager ad views: AdViewPager, AdViewForViewpager, ParentView and
 * AutoAdViewPager. Each test installs a config through AdViewTest's helpers and builds the view in
 * a bare Activity. It then requests ads and runs queued main-thread work with idle before checking
 * pages, dots and titles. The tests cover one page per ad channel, the indicator appearing at two
 * pages, and removal of a clicked ad. They also cover XML attributes, a template background, a
 * template with tid 9, and an auto pager that keeps its loaded ad and scrolls.
 */
package com.brinedor.adcommon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.request.AdRequest;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.brinedor.adcommon.view.AdViewTest.facebook;
import static com.brinedor.adcommon.view.AdViewTest.idle;
import static com.brinedor.adcommon.view.AdViewTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdViewPagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** An ad of a channel other than the ad network's (type 2), for the pager's second page. */
    static class OtherAd extends AbsNativeAd {
        /**
         * A stub ad that loads nothing and reports itself loaded. It has fixed texts, channel type
         * 3 and priority 1, so the pager can be handed a ready ad whose channel differs from the
         * ad network entries'.
         */
        OtherAd(Context context, String id) {
            super(context, id);
        }

        public void loadAd() {
        }

        public void registerViewForInteraction(View view, ViewGroup group, String adTag) {
        }

        public void unregisterView() {
        }

        public String getAdCoverImageUrl() {
            return null;
        }

        public String getAdIconUrl() {
            return null;
        }

        public NativeAd.Image getFacebookNativeAdImageAdCover() {
            return null;
        }

        public NativeAd.Image getFacebookNativeAdImageAdIcon() {
            return null;
        }

        public String getAdSocialContext() {
            return null;
        }

        public String getAdCallToAction() {
            return "Open";
        }

        public String getAdBody() {
            return "Other body";
        }

        public String getAdTitle() {
            return "Other Ad";
        }

        public float getAdStarRating() {
            return 0;
        }

        public String getSourceType() {
            return null;
        }

        public String getAdSource() {
            return null;
        }

        public int getAdChannelType() {
            return 3;
        }

        public Object getOrgAdData() {
            return null;
        }

        public boolean isAdLoaded() {
            return true;
        }

        public int priority() {
            return 1;
        }
    }

    @Test
    public void pagerShowsOnePagePerChannelAndTheIndicatorWithTwo() throws Exception {
        // Position pager lists two ad network entries, pager_a and pager_b.
        AdViewTest.useConfig(ctx, position("pager", facebook(1, "pager_a", 1) + "," + facebook(1, "pager_b", 1)));
        final List<AbsNativeAd> loaded = new ArrayList<AbsNativeAd>();
        // Collects every ad the manager reports loaded; the test expects both entries to arrive.
        AdManager.instance(ctx).addListener(new AdListener() {
            public void onError(AbsNativeAd ad, Object error) {
            }

            public void onAdLoaded(AbsNativeAd ad) {
                loaded.add(ad);
            }

            public void onClickAd(AbsNativeAd ad) {
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdViewPager adPager = new AdViewPager(activity);
        activity.setContentView(adPager);
        adPager.requestAd(false, "pager", false);
        idle();

        ViewPager pager = (ViewPager) adPager.findViewById(R.id.view_pager);
        ViewPageIndicator indicator = (ViewPageIndicator) adPager.findViewById(R.id.indicator);
        assertEquals(2, loaded.size());
        assertEquals(View.VISIBLE, adPager.getVisibility());
        // Both loaded ads share a channel, so they make one page, and a single page keeps the
        // indicator hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals("Sample Ad", ((TextView) pager.getChildAt(0).findViewById(R.id.ad_tv_title)).getText().toString());

        // AdManager hands every ad to every listener; one of another channel for the position's id
        Field managerListener = AbsNativeAd.class.getDeclaredField("listener");
        managerListener.setAccessible(true);
        ((AdListener) managerListener.get(loaded.get(1))).onAdLoaded(new OtherAd(ctx, "pager_b"));
        idle();
        // The new channel adds a second page, and two pages show the indicator.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Jumping without animation to the second page should select only its dot.
        pager.setCurrentItem(1, false);
        idle();
        ViewGroup dots = (ViewGroup) indicator.getChildAt(0);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        // Both pages are attached as children, the second showing OtherAd's title.
        assertEquals(2, pager.getChildCount());
        assertEquals("Other Ad", ((TextView) pager.getChildAt(1).findViewById(R.id.ad_tv_title)).getText().toString());

        // a click takes its ad off: the one page left shows the other ad
        pager.setCurrentItem(0, false);
        idle();
        pager.getChildAt(0).performClick();
        // No idle is run after the click: the page count drops at once.
        assertEquals(1, pager.getChildCount());
        assertEquals("Other Ad", ((TextView) pager.getChildAt(0).findViewById(R.id.ad_tv_title)).getText().toString());
    }

    @Test
    public void pagerItemAndParentTakeTheirXmlAttributesAndTheTemplateBackground() throws Exception {
        // Position bg has no ad entries and one template, tid 5, whose background colour is red;
        // the item view uses that colour as its container background.
        AdViewTest.useConfig(ctx, "\"bg\":{\"cache_time\":30,\"platform\":[],\"template\":[{\"tid\":5,"
                + "\"title\":{},\"description\":{},\"download_button\":{},\"background\":{\"color\":\"#ff0000\"}}]}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        View item = new AdViewForViewpager(activity, "bg");
        assertEquals(Color.RED, ((ColorDrawable) item.findViewById(R.id.ad_container).getBackground()).getColor());

        // The titleColorAdViewPager attribute sets the title's text colour.
        item = new AdViewForViewpager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleColorAdViewPager, "#0000ff").build());
        assertEquals(Color.BLUE, ((TextView) item.findViewById(R.id.ad_tv_title)).getCurrentTextColor());

        // ParentView stores the pidAdViewPager attribute in its pid field.
        assertEquals("bg", new ParentView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pidAdViewPager, "bg").build()).pid);
    }

    @Test
    public void gameTemplatePageShowsTheAd() throws Exception {
        // Position game has one ad network entry and a template with tid 9; the page still shows
        // the sample ad's title.
        AdViewTest.useConfig(ctx, "\"game\":{\"cache_time\":30,\"platform\":[" + facebook(1, "game_a", 1)
                + "],\"template\":[{\"tid\":9,\"title\":{},\"description\":{},\"download_button\":{},\"background\":{}}]}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdViewPager adPager = new AdViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pidAdViewPager, "game").build());
        activity.setContentView(adPager);
        adPager.requestAd(false, "game", false);
        idle();

        ViewPager pager = (ViewPager) adPager.findViewById(R.id.view_pager);
        assertEquals("Sample Ad", ((TextView) pager.getChildAt(0).findViewById(R.id.ad_tv_title)).getText().toString());
    }

    @Test
    public void autoPagerKeepsALoadedAdAndScrollsWithTwo() throws Exception {
        // Waits for a config through AdViewTest before any request is made.
        AdViewTest.awaitConfig(ctx, null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoAdViewPager autoPager = new AutoAdViewPager(activity);
        activity.setContentView(autoPager);
        // One request loads one ad, so one page shows.
        autoPager.requestAd(2, "auto_a");
        idle();

        ViewPager pager = (ViewPager) autoPager.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, autoPager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Sample Ad", ((TextView) pager.getChildAt(0).findViewById(R.id.ad_tv_title)).getText().toString());

        List<AdRequest> second = new ArrayList<AdRequest>();
        second.add(new AdRequest(2, "auto_b"));
        // A further request adds a page and keeps the first ad, giving two pages with the first
        // still current.
        autoPager.requestAds(second);
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Three seconds of main-looper time move the pager to the second page, and three more wrap
        // it back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
    }
}
