/*
 * Reads a feed's like count and whether it is liked from the reply, and posts both in a Result
 * with the feed id given at construction. A null reply and a server error both yield a failed
 * Result with count 0 and not liked; the null reply gets error code "1000".
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class FeedLikeCountHandler extends MimiHttpResponseHandler{
    public String feedId;
    public FeedLikeCountHandler(Object tag, String feedId) {
        super(tag);
        this.feedId = feedId;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        if(!Utils.isNull(jsonWrapper)){            
            boolean isliked = jsonWrapper.getBoolean("isLiked");
            long likecount = jsonWrapper.getLong("count");
            bus.post(new Result(tag, true, null, feedId, likecount, isliked));
        }else{
            bus.post(new Result(tag, false, "1000", feedId, 0, false));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, feedId, 0, false));
    }

    public static class Result extends BaseResult{
        public String feedId;
        public long likeCount;
        public boolean isLiked;

        public Result(Object tag, boolean isOK, String errorCode, String feedId, long likeCount, boolean isLiked) {
            super(tag, isOK, errorCode);
            this.feedId = feedId;
            this.likeCount = likeCount;
            this.isLiked = isLiked;
        }
    }
}
