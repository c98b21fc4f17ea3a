/*
 * Plays a locally stored video into a TextureView and keeps a play/stop button and a
 * keep-screen-on flag in step with playback. createPlayer makes the MediaPlayer. Its end of
 * playback restores the button and posts VideoPlayEvent(0). startPlayback puts a new TextureView
 * into the container and, once that view's surface exists, resets, loads, prepares and starts the
 * same player. stopPlayback and releasePlayer tear the player down. The caller keeps the player
 * and passes it to each call.
 */
package com.lanvalix.video.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.VideoStore;

/**
 * Playing a stored video into a TextureView, and its thumbnail. The play button shows play or
 * stop; the screen is kept on through keepOnView while a video plays.
 */
public class VideoHelper {

    /**
     * At the end of a video the button goes back to play and VideoPlayEvent(0) is posted.
     */
    public static MediaPlayer createPlayer(final ImageView playButton, final FrameLayout keepOnView) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This is the same reset a failed start does, so VideoPlayEvent listeners get one
                // signal for either way playback ends.
                showStopped(playButton, keepOnView);
                MimiApplication.getBus().post(new VideoPlayEvent(0));
            }
        });
        return mediaPlayer;
    }

    /**
     * Replaces whatever the container shows by a new TextureView and plays videoFid into it once
     * its surface exists.
     */
    public static void startPlayback(final MediaPlayer mediaPlayer, Activity activity, TextureView textureView,
                                     FrameLayout container, final ImageView playButton, final String videoFid,
                                     final MediaPlayer.OnPreparedListener onPreparedListener, final FrameLayout keepOnView) {
        // A null textureView clears the whole container, so no earlier play view is left behind
        // the new one.
        removeTextureView(container, textureView);
        TextureView playView = new TextureView(activity);
        // The player needs a Surface, and one exists only after the texture is available, so all
        // player setup waits for this callback.
        playView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    // reset returns the player to its idle state, where setDataSource is allowed
                    // even after an earlier video.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(VideoStore.getVideoLocalPath(videoFid));
                    mediaPlayer.setSurface(new Surface(surface));
                    mediaPlayer.prepare();
                    // This runs after prepare and before start, so the listener can read the
                    // video's size and duration before the first frame.
                    if (!Utils.isNull(onPreparedListener)) {
                        onPreparedListener.onPrepared(mediaPlayer);
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    Ln.e(e);
                    showStopped(playButton, keepOnView);
                    MimiApplication.getBus().post(new VideoPlayEvent(0));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        container.addView(playView);
        // The button shows stop at once, before the surface is ready and playback has begun.
        playButton.setImageResource(R.drawable.ic_audio_stop);
        if (!Utils.isNull(keepOnView)) {
            keepOnView.setKeepScreenOn(true);
        }
    }

    public static void stopPlayback(ImageView playButton, MediaPlayer mediaPlayer, FrameLayout keepOnView) {
        // Stop followed by reset leaves the player idle, so a later startPlayback can load a new
        // file into it.
        mediaPlayer.stop();
        mediaPlayer.reset();
        showStopped(playButton, keepOnView);
    }

    /**
     * Without a known view, every view of the container is removed.
     */
    public static void removeTextureView(FrameLayout container, TextureView textureView) {
        if (Utils.isNull(container)) {
            return;
        }
        if (Utils.isNull(textureView)) {
            container.removeAllViews();
        } else {
            container.removeView(textureView);
        }
    }

    public static void releasePlayer(MediaPlayer mediaPlayer) {
        // A null player is ignored. After release the object can't be reused, and a new one must
        // come from createPlayer.
        if (!Utils.isNull(mediaPlayer)) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    public static void saveVideoThumbnail(String videoFid, String thumbnailFid) {
        // createVideoThumbnail returns null when it can't read a frame, and that null is passed to
        // saveVideoImageLocal as is.
        VideoStore.saveVideoImageLocal(thumbnailFid, ThumbnailUtils.createVideoThumbnail(
                VideoStore.getVideoLocalPath(videoFid), MediaStore.Images.Thumbnails.MINI_KIND));
    }

    private static void showStopped(ImageView playButton, FrameLayout keepOnView) {
        if (!Utils.isNull(playButton)) {
            playButton.setImageResource(R.drawable.ic_audio_play);
        }
        if (!Utils.isNull(keepOnView)) {
            keepOnView.setKeepScreenOn(false);
        }
    }
}
