package com.lanvalix.video.util;

/**
 * Bus event of a video player's state; 0 means playing has ended.
 */
public class VideoPlayEvent {
    public int playState;

    public VideoPlayEvent(int playState) {
        this.playState = playState;
    }
}
