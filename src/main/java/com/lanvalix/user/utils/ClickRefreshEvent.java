package com.lanvalix.user.utils;

/**
 * Event posted when a tab is tapped again, asking the list behind it to refresh.
 */
public class ClickRefreshEvent {

    public enum ClickRefreshEventType {
        NEARBY_GRID,
        NEARBY_LIST,
        CONTACT_FRIENDS,
        CONTACT_ATTENTIONS,
        CONTACT_FOLLOWS,
        PROFILE_FEED,
        FEED_HOT,
        FEED_NEW,
        FEED_FOLLOWED
    }

    public ClickRefreshEventType eventType;

    public ClickRefreshEvent(ClickRefreshEventType eventType) {
        this.eventType = eventType;
    }
}
