/*
 * Feed-list handler for the hot feed, using the moment ad position and the hot cache key. deliver
 * just posts its own Result subclass, and Otto dispatches by event type, so subscribers to that
 * type receive only hot-list results.
 */
package com.lanvalix.net.handler;

import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.sys.store.UserPageCache;
import com.squareup.otto.Produce;

import java.util.List;

public class FeedListHotHandler extends FeedListBasicHandler{
    public FeedListHotHandler(Object tag, int pageType) {
        super(tag, pageType, MicoAdPositionTag.AD_MONMENT, UserPageCache.hotFeedCacheKey);
    }

    @Produce
    @Override
    protected void deliver(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds) {
        bus.post(new Result(tag, isOK, errorCode, pageType, feeds));
    }

    public static class Result extends FeedListBasicHandler.Result {
        public Result(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds) {
            super(tag, isOK, errorCode, pageType, feeds);
        }
    }
}
