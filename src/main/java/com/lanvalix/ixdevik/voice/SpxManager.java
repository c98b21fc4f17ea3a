package com.lanvalix.ixdevik.voice;

import android.content.Context;

/**
 * Voice clips of the older Speex type; they go through the same MediaPlayer path as AMR.
 */
public enum SpxManager {
    INSTANCE;

    public void playAudio(Context context, String filePath, MediaPlayCallback callback) {
        AmrManager.INSTANCE.playAudio(context, filePath, callback);
    }

    public void stopAudio() {
        AmrManager.INSTANCE.stopAudio();
    }
}
