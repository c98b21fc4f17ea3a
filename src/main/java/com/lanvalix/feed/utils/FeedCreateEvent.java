/*
 * Carries a created feed and whether its creation succeeded, as two public fields set by the
 * constructor.
 */
package com.lanvalix.feed.utils;

import com.lanvalix.model.vo.feed.FeedInfoVO;

public class FeedCreateEvent {
    public FeedInfoVO feedInfo;
    public boolean success;

    public FeedCreateEvent(FeedInfoVO feedInfo, boolean success) {
        this.feedInfo = feedInfo;
        this.success = success;
    }
}
