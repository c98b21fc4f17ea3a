/*
 * Feed-list handler for a profile timeline, using the profile-timeline ad position and the sinceId
 * given at construction.
 */
package com.lanvalix.net.handler;

import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.sys.store.UserPageCache;
import com.squareup.otto.Produce;

import java.util.List;

public class FeedListTimelineHandler extends FeedListBasicHandler {
    public FeedListTimelineHandler(Object tag, int pageType, long sinceId){
        super(tag, pageType, MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE);
        // The my-timeline cache key is set only when MeService.isMe accepts sinceId; otherwise
        // cacheKey stays null and the base class never caches.
        if(MeService.isMe(sinceId)){
            setCacheKey(UserPageCache.myTimelineCacheKey);
        }
        setSinceId(sinceId);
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
