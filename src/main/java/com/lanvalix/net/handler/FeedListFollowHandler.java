/*
 * Feed-list handler for the following feed. It uses the moment ad position and the follow cache
 * key, and on success consumes the "TAG_FOLLOWING_CIRCLE_LATEST" notice before posting its own
 * Result type.
 */
package com.lanvalix.net.handler;

import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.sys.store.UserPageCache;
import com.squareup.otto.Produce;

import java.util.List;

public class FeedListFollowHandler extends FeedListBasicHandler {
    public FeedListFollowHandler(Object tag, int pageType){
        super(tag, pageType, MicoAdPositionTag.AD_MONMENT, UserPageCache.followFeedCacheKey);
    }

    @Produce
    @Override
    protected void deliver(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds) {
        // The notice is consumed only on success; a failed load leaves it in place.
        if(isOK){
            LatestNoticeReceiver.consumeLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST");
        }
        bus.post(new Result(tag, isOK, errorCode, pageType, feeds));
    }

    public static class Result extends FeedListBasicHandler.Result {
        public Result(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds) {
            super(tag, isOK, errorCode, pageType, feeds);
        }
    }
}
