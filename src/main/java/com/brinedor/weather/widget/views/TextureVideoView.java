/*
 * Loops a raw video resource through a MediaPlayer that draws on this view's SurfaceTexture.
 * setRawData must come before start, since start does nothing without a player. If the texture
 * already exists, start plays at once; otherwise it sets startWhenReady and
 * onSurfaceTextureAvailable plays later. stop releases the player and the surface and clears the
 * flag, so a pending start never fires.
 */
package com.brinedor.weather.widget.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a raw video resource in a loop on a TextureView.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Null until setRawData and again after stop.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Set when start is called before the surface exists; playback then begins once it does.
     */
    private boolean startWhenReady;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRawData(int resId) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset brings a used player back to idle; setDataSource on a prepared or playing
            // player would throw IllegalStateException.
            mediaPlayer.reset();
        }
        AssetFileDescriptor afd = getResources().openRawResourceFd(resId);
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // The caller owns the descriptor and may close it once setDataSource returns.
        afd.close();
    }

    public void start() throws IOException {
        if (mediaPlayer == null) {
            return;
        }
        if (isAvailable()) {
            play(getSurfaceTexture());
        } else {
            startWhenReady = true;
        }
    }

    private void play(SurfaceTexture texture) throws IOException {
        // Cleared first so a later onSurfaceTextureAvailable does not start a second playback.
        startWhenReady = false;
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(true);
        // prepare blocks until the player is ready. An IOException passes back to start, or is
        // printed when play runs from the texture listener.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Releases the player; setRawData has to be called again before the next start.
     */
    public void stop() {
        startWhenReady = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (startWhenReady && mediaPlayer != null) {
            try {
                play(texture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
