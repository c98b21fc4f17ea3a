package com.lanvalix.user.utils;

/**
 * Event asking a screen to show one of its guide tips.
 */
public class TipsEvent {

    public enum TipsEventType {
        DISCOVER_FEED_CREATE_GUIDE
    }

    public TipsEventType type;

    public TipsEvent(TipsEventType type) {
        this.type = type;
    }
}
