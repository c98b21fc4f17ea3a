/*
 * Parses the likers of a feed from the "likes" node and posts their users, minus the current user.
 * The Result also carries the server's like count, whether the feed is liked, and a map of feed
 * details passed through the parser. The type given at construction is echoed in every Result. A
 * server error yields a failed Result with null collections and count 0.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.FeedModelConvert;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedLikeListHandler extends MimiHttpResponseHandler{

    private int      type;

    public FeedLikeListHandler(Object tag, int type) {
        super(tag);
        this.type = type;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        if(!Utils.isNull(jsonWrapper)){
            boolean isliked = jsonWrapper.getBoolean("isLiked");
            long likecount = jsonWrapper.getLong("count");
            List<UserInfo> likeUserList = new ArrayList<UserInfo>();
            HashMap<String, FeedInfoVO> feedInfoMap = new HashMap<String, FeedInfoVO>();
            List<LikeVO> likeList = FeedModelConvert.parseLikes(jsonWrapper.getNode("likes"), false, feedInfoMap);
            // Likes with no user, and the like by the current user, are dropped. Example: users
            // with uid 7, the current user's uid and a null user give a list holding only uid 7.
            for(LikeVO likeVO : likeList){
                UserInfo tempUser = likeVO.getLikeUser();
                if(!Utils.isNull(tempUser)){                        
                    long uid = tempUser.getUid();
                    if(MeService.getMeUid() != uid){
                        likeUserList.add(tempUser);
                    }
                }
            }
            Ln.d("FeedLikeListHandler:" + isliked + ",likeCount:" + likecount);
            // The count and liked flag come straight from the reply and are not adjusted for the
            // filtered users, so count can exceed users.size().
            bus.post(new Result(tag, true, null, type, likeUserList, isliked, likecount, feedInfoMap));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, type, null, false, 0, null));
    }

    public static class Result extends BaseResult {
        public int      type;
        public List<UserInfo> users;
        public boolean isLiked;
        public long likeCount;
        public HashMap<String, FeedInfoVO> feedInfoMap;
        
        public Result(Object tag, boolean isOK, String errorCode, int type, List<UserInfo> users, boolean isLiked, long likeCount, HashMap<String, FeedInfoVO> feedInfoMap) {
            super(tag, isOK, errorCode);
            this.likeCount = likeCount;
            this.type = type;
            this.users = users;
            this.isLiked = isLiked;
            this.feedInfoMap = feedInfoMap;
        }
    }
}
