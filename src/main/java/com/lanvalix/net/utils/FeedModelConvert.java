/*
 * Turns server JSON into comment and like view objects. Both public parsers choose their array the
 * same way: with withFeeds they first pass the body to putFeeds, which fills the caller's feedMap
 * with the parsed circles keyed by cid, and then read their own array from that body. Without
 * withFeeds they walk the node as given. Null entries are skipped, and the caller always gets a
 * new list, which is empty when no array is present.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.sys.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses comments and likes. With withFeeds the node is a body holding the "comments" or "likes"
 * array and the "circles" they belong to, which go into feedMap by cid; otherwise the node is the
 * array itself.
 */
public class FeedModelConvert extends BasicModelConvert {

    /**
     * Comments {commentId, cid, fromUser, toUser, content, createTime, language}. A given feedInfo
     * sets every comment's feed id.
     */
    public static List<CommentVO> parseComments(JsonWrapper node, FeedInfoVO feedInfo, boolean withFeeds, HashMap<String, FeedInfoVO> feedMap) {
        JsonWrapper array = node;
        if (withFeeds && !Utils.isNull(node)) {
            // Feeds are stored before the array is read, so feedMap is filled even when the
            // "comments" array is absent; a repeated cid replaces the earlier entry.
            putFeeds(node, feedMap);
            array = node.getNode("comments");
        }
        List<CommentVO> comments = new ArrayList<CommentVO>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            // An item is dropped when it is null or when isZeroLong rejects its commentId, so only
            // items that pass this check become a CommentVO.
            if (Utils.isNull(item) || Utils.isZeroLong(item.getLong("commentId"))) {
                continue;
            }
            CommentVO comment = new CommentVO();
            comment.setCommentId(item.getLong("commentId"));
            comment.setFeedId(Utils.isNull(feedInfo) ? item.get("cid") : feedInfo.cid);
            comment.setFromUser(parseUserInfo(item.getNode("fromUser")));
            comment.setToUser(parseUserInfo(item.getNode("toUser")));
            comment.setCommentContent(item.get("content"));
            comment.setCommentTime(item.getLong("createTime"));
            // The display time is derived from the raw createTime set just above, so the two
            // always describe the same moment.
            comment.setCommentCreateTime(DataUtils.formatTime(comment.getCommentTime()));
            comment.setLanguage(item.get("language"));
            comments.add(comment);
        }
        return comments;
    }

    /**
     * Likes {cid, user, createTime}.
     */
    public static List<LikeVO> parseLikes(JsonWrapper node, boolean withFeeds, HashMap<String, FeedInfoVO> feedMap) {
        JsonWrapper array = node;
        if (withFeeds && !Utils.isNull(node)) {
            // Same order as in parseComments: circles go into feedMap first, then the "likes"
            // array is read from the same body.
            putFeeds(node, feedMap);
            array = node.getNode("likes");
        }
        List<LikeVO> likes = new ArrayList<LikeVO>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            // Unlike comments, likes have no id check: any non-null entry becomes a LikeVO, even
            // one without cid or user.
            if (Utils.isNull(item)) {
                continue;
            }
            LikeVO like = new LikeVO();
            like.setFeedId(item.get("cid"));
            like.setLikeUser(parseUserInfo(item.getNode("user")));
            like.setLikeTime(item.getLong("createTime"));
            likes.add(like);
        }
        return likes;
    }

    private static void putFeeds(JsonWrapper body, HashMap<String, FeedInfoVO> feedMap) {
        JsonWrapper feeds = body.getNode("circles");
        int len = Utils.isNull(feeds) ? 0 : feeds.size();
        for (int i = 0; i < len; i++) {
            // parseFeedInfo may yield null for an entry; only non-null feeds are stored, under
            // their own cid.
            FeedInfoVO feed = parseFeedInfo(feeds.getArrayNode(i));
            if (!Utils.isNull(feed)) {
                feedMap.put(feed.cid, feed);
            }
        }
    }
}
