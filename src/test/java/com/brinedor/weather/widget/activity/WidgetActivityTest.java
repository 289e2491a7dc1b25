package com.brinedor.weather.widget.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.views.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    @Test
    public void playsDemoVideoAndBackFinishes() throws Exception {
        // The device knows the clip in the raw resource; Robolectric's player is told, keyed by where
        // the resource lies (TextureVideoView hands the player the resource's fd, offset and length).
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.widget)) {
            // The clip lasts 1000 ms with no preparation delay, so the player can start as soon as
            // it is prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player's shadow is kept as it is created, so the player the activity makes can be
        // checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        TextureVideoView video = (TextureVideoView) activity.findViewById(R.id.video);
        // The surface comes with hardware drawing, which Robolectric does not do: hand it over as the device does.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // Exactly one player exists once the surface arrives, and it is already started.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // END is the state after release, so Back both finishes the activity and releases the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
