/*
 * Handles the reply to publishing a feed. When asked, it consumes a daily quota, then parses the
 * created feed, broadcasts a FeedCreateEvent, records a refresh time for the profile-update feed
 * types and posts a Result. The silent flag given at construction is echoed into both the event
 * and the Result. A reply that cannot be parsed into a feed yields a failed Result with error code
 * "1000".
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedCreateEvent;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedType;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.strategy.UserDayQuota;
import com.squareup.otto.Produce;

public class FeedCreateHandler extends MimiHttpResponseHandler{
    private boolean consumeQuota;
    private boolean silent;

    public FeedCreateHandler(Object owner, boolean consumeQuota, boolean silent) {
        super(owner);
        this.consumeQuota = consumeQuota;
        this.silent = silent;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // The quota is consumed before parsing, so it is spent even when the reply then fails to
        // parse into a feed.
        if(consumeQuota){
            UserDayQuota.consumeVipWishQuota();
        }

        FeedInfoVO feedInfo = ModelConverter.parseFeedInfo(jsonWrapper);
        if(!Utils.isNull(feedInfo)){
            // 更新feed发送成功
            try {
                bus.post(new FeedCreateEvent(feedInfo, silent));
            } catch (Throwable e) {
                Ln.e(e);
            }
            FeedType feedType = feedInfo.feedType;
            // Only these four profile-update types record a refresh time, each under its own key;
            // every other feed type skips this step.
            if(FeedType.UPDATE_LABEL == feedType){
            	ReqLimitPref.saveRefreshTime("UPDATE_LABELS");
        	}else if(FeedType.UPDATE_SCHOOL == feedType){
        		ReqLimitPref.saveRefreshTime("UPDATE_SCHOOLS");
        	}else if(FeedType.UPDATE_LIVED_PLACE == feedType){
        		ReqLimitPref.saveRefreshTime("UPDATE_LIVED_PLACE");
        	}else if(FeedType.UPDATE_RELATIONSHIP == feedType){
        		ReqLimitPref.saveRefreshTime("UPDATE_USER_RELATION");
        	}
            bus.post(new Result(tag, true, null, feedInfo, silent));
        }else{
            bus.post(new Result(tag, false, "1000", null, silent));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null, silent));
    }

    public static class Result extends BaseResult {
        public FeedInfoVO feedInfo;
        public boolean silent;

        public Result(Object tag, boolean bizOk, String errorCode, FeedInfoVO feedInfo, boolean silent) {
            super(tag, bizOk, errorCode);
            this.feedInfo = feedInfo;
            this.silent = silent;
        }
    }
}
