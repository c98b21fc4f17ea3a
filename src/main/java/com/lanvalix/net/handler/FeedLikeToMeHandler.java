/*
 * Parses likes from the whole reply, passing true to the parser where the like-list handler passes
 * false. It posts them with the feed map, the caller's type and the refresh flag. Type and refresh
 * are echoed unchanged in both success and error Results, so each Result carries the request's own
 * values.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.FeedModelConvert;
import com.squareup.otto.Produce;

import java.util.HashMap;
import java.util.List;

public class FeedLikeToMeHandler extends MimiHttpResponseHandler {

    private int type;
    private boolean refresh;

    public FeedLikeToMeHandler(Object tag, int type, boolean refresh) {
        super(tag);
        this.type = type;
        this.refresh = refresh;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        HashMap<String, FeedInfoVO> feedInfoMap = new HashMap<String, FeedInfoVO>();
        // The new map is passed to parseLikes and posted as it stands afterwards.
        List<LikeVO> likes = FeedModelConvert.parseLikes(jsonWrapper, true, feedInfoMap);
        bus.post(new Result(tag, true, null, type, likes, refresh, feedInfoMap));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, type, null, refresh, null));
    }

    public static class Result extends BaseResult {
        public int type;
        public boolean refresh;
        public List<LikeVO> likes;
        public HashMap<String, FeedInfoVO> feedInfoMap;

        public Result(Object tag, boolean isOK, String errorCode, int type, List<LikeVO> likes, boolean refresh, HashMap<String, FeedInfoVO> feedInfoMap) {
            super(tag, isOK, errorCode);
            this.type = type;
            this.refresh = refresh;
            this.likes = likes;
            this.feedInfoMap = feedInfoMap;
        }
    }
}
