/*
 * Tests HomeScreenActivity, a two-page ViewPager whose two dot images swap with the page. Page 0
 * shows the default or saved background and applies it. Page 1 picks an image, crops it and
 * applies the crop. Picks and crops are driven through ShadowActivity: the test takes the next
 * started-for-result intent and feeds back a result, with small PNGs written by ImageIO as crop
 * output. Applying is checked through the stored background path, the ACTION_CLICK_SKIN broadcasts
 * the app sent and whether the activity finishes.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin chooser (issue 7): the pager with its dots, the default page and the add-image page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeScreenActivity open() {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Lets work queued during setup run before the pages are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // A 40x20 PNG in the temp folder, standing in for an image the crop activity wrote.
    private File png() throws Exception {
        // TemporaryFolder.newFile fails when the name already exists, so this can run once per
        // test; a second image goes through png(File).
        return png(temp.newFile("crop.png"));
    }

    private static File png(File file) throws Exception {
        // An all-black 40x20 RGB image; only its size is checked.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static View page(Activity activity, int index) {
        // Pages are found as pager children by index, which relies on both pages being children;
        // the first test asserts that.
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(index);
    }

    private static int resId(View view, int id) {
        Drawable drawable = ((ImageView) view.findViewById(id)).getDrawable();
        // Gives the resource id a drawable was created from; a drawable built from a bitmap has
        // none.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Bitmap bitmap(View page, int id) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap();
    }

    private int skinBroadcasts() {
        int count = 0;
        // Counts over every broadcast the app has sent during the test, not only since the last
        // check.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += WidgetActions.ACTION_CLICK_SKIN.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void opensWithBothPagesAndDotsFollowThePage() {
        HomeScreenActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        // On page 0, dot 1 shows dot1 and dot 2 shows dot2; on page 1 the two swap.
        assertEquals(R.mipmap.dot1, resId(activity.getWindow().getDecorView(), R.id.iv_check1));
        assertEquals(R.mipmap.dot2, resId(activity.getWindow().getDecorView(), R.id.iv_check2));
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.dot2, resId(activity.getWindow().getDecorView(), R.id.iv_check1));
        assertEquals(R.mipmap.dot1, resId(activity.getWindow().getDecorView(), R.id.iv_check2));
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.dot1, resId(activity.getWindow().getDecorView(), R.id.iv_check1));
    }

    @Test
    public void defaultPageShowsDefaultsAndApplyResendsSkin() {
        HomeScreenActivity activity = open();
        View page = page(activity, 0);
        assertEquals(R.mipmap.widget_bg, resId(page, R.id.addView));
        assertEquals(R.mipmap.widget_preview, resId(page, R.id.preView));
        page.findViewById(R.id.apply).performClick();
        // Apply on the default page sends the skin broadcast with no new image chosen, then closes
        // the activity.
        assertEquals(1, skinBroadcasts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultPageShowsSavedBackground() throws Exception {
        PrefsHelper.putString(app, WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, png().getAbsolutePath());
        View page = page(open(), 0);
        // The file is 40 wide but the shown bitmap is 20, so the activity loads it at half the
        // file's width.
        assertEquals(20, bitmap(page, R.id.addView).getWidth());
        assertEquals(20, bitmap(page, R.id.preview_bg).getWidth());
        // With a saved background, the preview switches from widget_preview to mode1.
        assertEquals(R.mipmap.mode1, resId(page, R.id.preView));
    }

    @Test
    public void addPagePicksCropsPreviewsAndApplies() throws Exception {
        HomeScreenActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        View page = page(activity, 1);
        page.findViewById(R.id.addView).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick asks for an image from external media storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop intent carries the picked Uri and an aspect of 2 by 1, the same ratio as the
        // 40x20 test image.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        assertEquals(2, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));

        File cropped = png();
        // A crop result carrying a file Uri is decoded and shown on the add view.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertEquals(20, bitmap(page, R.id.addView).getWidth());

        // A crop that only writes the requested output file, returning no Uri, is read from that file.
        page.findViewById(R.id.addView).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadow.getNextStartedActivityForResult().intent;
        // The PNG goes to the output path the crop intent asked for. The drawable is then cleared,
        // so the assert only passes if the image is read again.
        cropped = png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        ((ImageView) page.findViewById(R.id.addView)).setImageDrawable(null);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(20, bitmap(page, R.id.addView).getWidth());

        page.findViewById(R.id.apply).performClick();
        // Apply stores the path of the latest crop, not the first one, and sends a single
        // broadcast.
        assertEquals(cropped.getAbsolutePath(),
                PrefsHelper.getString(app, WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, null));
        assertEquals(1, skinBroadcasts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPageIgnoresApplyBeforePickAndCancelledResults() throws Exception {
        HomeScreenActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        View page = page(activity, 1);
        Drawable before = ((ImageView) page.findViewById(R.id.addView)).getDrawable();

        // Before any image is chosen, apply sends nothing and does not finish.
        page.findViewById(R.id.apply).performClick();
        assertEquals(0, skinBroadcasts());
        assertFalse(activity.isFinishing());

        page.findViewById(R.id.addView).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A cancelled pick starts no crop.
        assertNull(shadow.getNextStartedActivityForResult());

        page.findViewById(R.id.addView).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(png())));
        // A cancelled crop leaves the earlier drawable in place, even though its result carries a
        // file.
        assertEquals(before, ((ImageView) page.findViewById(R.id.addView)).getDrawable());
        page.findViewById(R.id.apply).performClick();
        // Nothing was stored, and apply still does not finish.
        assertNull(PrefsHelper.getString(app, WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, null));
        assertFalse(activity.isFinishing());
    }
}
