/*
 * The single enum instance owns at most one MediaPlayer. Each play call releases the previous
 * player first, and the completion listener releases the player again before telling the caller.
 */
package com.lanvalix.ixdevik.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lanvalix.common.util.Utils;

import java.io.File;

/**
 * Plays one AMR voice clip at a time with MediaPlayer.
 */
public enum AmrManager {
    INSTANCE;

    private MediaPlayer player;

    public void playAudio(Context context, String filePath, final MediaPlayCallback callback) {
        stopAudio();
        player = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
        // If the player could not be created, the callback fires at once so the caller is not left
        // waiting for an end that never comes.
        if (Utils.isNull(player)) {
            callback.onPlayFinished();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
                callback.onPlayFinished();
            }
        });
        player.start();
    }

    public void stopAudio() {
        if (!Utils.isNull(player)) {
            player.release();
            player = null;
        }
    }
}
