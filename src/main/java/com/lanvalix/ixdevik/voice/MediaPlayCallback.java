package com.lanvalix.ixdevik.voice;

/**
 * Told when a voice clip has stopped playing, at its end or on a playing error.
 */
public interface MediaPlayCallback {
    void onPlayFinished();
}
