/*
 * Plays voice intro files through one lazily created MediaPlayer shared by all callers. playAudio
 * resets and reuses it, stopAudio halts only a running playback, and releaseAudio frees it and
 * clears the field so the next play builds a new one.
 */
package com.lanvalix.sys.utils;

import android.media.MediaPlayer;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.AudioStore;

/**
 * One shared player for voice intros, stored by AudioStore under their audio fid.
 */
public class AudioPlayUtils {

    private static MediaPlayer mediaPlayer;

    public static void playAudio(String audioFid, MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            if (Utils.isNull(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            // reset is needed before a new data source can be set on a player that was used
            // before, and it also cuts off any intro still playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(AudioStore.getVoiceIntroFilePath(audioFid));
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            // prepare blocks until the file is ready; any error is only logged, so callers get no
            // callback for it.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static void stopAudio() {
        if (!Utils.isNull(mediaPlayer) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public static void releaseAudio() {
        if (!Utils.isNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
