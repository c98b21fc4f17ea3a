/*
 * Parses a comment-list reply into CommentVO objects plus a map of feed details, and posts them
 * with the total count and the caller's type. The feed given at construction is passed to the
 * parser along with the comments. The type is only echoed back in the Result. Any exception while
 * parsing is logged and turned into a failed Result with no error code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.FeedModelConvert;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedCommentListHandler extends MimiHttpResponseHandler{

    private int      type;
    private FeedInfoVO feedInfo;

    public FeedCommentListHandler(Object tag, int type, FeedInfoVO feedInfo) {
        super(tag);
        this.type = type;
        this.feedInfo = feedInfo;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        try{            
            if(!Utils.isNull(jsonWrapper)){
            	// A missing "count" reads as 0.
            	long count = jsonWrapper.getLong("count", 0);
                List<CommentVO> toCommentList = new ArrayList<CommentVO>();
                HashMap<String, FeedInfoVO> feedInfoMap = new HashMap<String, FeedInfoVO>();
                // Without a "comments" node the Result carries an empty list and an empty map, not
                // null.
                if(!Utils.isNull(jsonWrapper.getNode("comments"))) {
                	toCommentList = FeedModelConvert.parseComments(jsonWrapper.getNode("comments"),feedInfo, false, feedInfoMap);
                }
                bus.post(new Result(tag, true, null, type, toCommentList, count, feedInfoMap));
            }
        }catch (Exception e) {
            Ln.e(e);
            // Parse failures leave errorCode null, unlike server errors from onErrorCode, which
            // carry the server's code.
            bus.post(new Result(tag, false, null, type, null, 0, null));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode,type, null, 0, null));
    }

    public static class Result extends BaseResult {
        public int      type;
        public List<CommentVO> comments;
        public long count;
        public HashMap<String, FeedInfoVO> feedInfoMap;
        
        public Result(Object owner, boolean isOK,String errorCode, int type, List<CommentVO> comments, long count, HashMap<String, FeedInfoVO> feedInfoMap) {
            super(owner, isOK, errorCode);
            this.type = type;
            this.comments = comments;
            this.count = count;
            this.feedInfoMap = feedInfoMap;
        }
    }
}
