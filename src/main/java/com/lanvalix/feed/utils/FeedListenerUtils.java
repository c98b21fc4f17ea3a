/*
 * Wires click listeners onto feed item views and stores the data each click needs as view tags
 * under fixed resource ids, so one shared listener can read back which feed, comment, user or gift
 * was tapped. Every method first checks its views, listener and data, and on any null or empty
 * argument leaves the view untouched, with no tag or listener set. Some variants also set the
 * white item selector as background.
 */
package com.lanvalix.feed.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.pay.utils.GiftInfo;

public class FeedListenerUtils {
    /**
     * Does the same as bindClickListener; neither sets a tag.
     */
    public static void setClickListener(View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener)) {
            v.setOnClickListener(clickListener);
        }
    }

    public static void bindClickListener(View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener)) {
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Always adds the selector background; call bindCommentClickWithFlag with false to skip it.
     */
    public static void bindCommentClick(CommentVO vo, boolean isFromCommentMe, View v, View.OnClickListener clickListener) {
        bindCommentClickWithFlag(vo, true, isFromCommentMe, v, clickListener);

    }


    public static void bindCommentClickWithFlag(CommentVO vo, boolean addClickBg, boolean isFromCommentMe, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isNull(vo)) {
            if (addClickBg) {
                v.setBackgroundResource(R.drawable.selector_item_white);
            }
            // isFromCommentMe is stored as a boxed Boolean under its own tag next to the comment.
            v.setTag(R.id.comment_tag, vo);
            v.setTag(R.id.isFromCommentMe_tag, isFromCommentMe);
            v.setOnClickListener(clickListener);
        }
    }

    public static void bindUserClick(UserInfo userInfo, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isNull(userInfo)) {
            v.setTag(R.id.userinfo_tag, userInfo);
            v.setOnClickListener(clickListener);
        }
    }


    public static void bindFeedClick(String feedId, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isEmptyString(feedId)) {
            v.setBackgroundResource(R.drawable.selector_item_white);
            v.setTag(R.id.feedId_tag, feedId);
            v.setOnClickListener(clickListener);
        }
    }
    /**
     * Same as bindFeedClick but without the selector background.
     */
    public static void bindFeedIdTag(String feedId, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isEmptyString(feedId)) {
            v.setTag(R.id.feedId_tag, feedId);
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * The icon and count views are stored on the clicked view so the listener can reach them from
     * it; all five arguments must be present.
     */
    public static void bindLikeClick(String feedId, TextView countTV, ImageView imageIV, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(countTV) && !Utils.isNull(v) && !Utils.isNull(imageIV) && !Utils.isEmptyString(feedId) && !Utils.isNull(clickListener)) {
            v.setTag(R.id.feedId_tag, feedId);
            v.setTag(R.id.feed_likes_iv_tag, imageIV);
            v.setTag(R.id.feed_likes_tv_tag, countTV);
            v.setOnClickListener(clickListener);
        }
    }
    /**
     * Like bindLikeClick without a count view, so feed_likes_tv_tag is not set and reading it
     * gives null unless an earlier bind set it.
     */
    public static void bindLikeIconClick(String feedId,  ImageView imageIV, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(imageIV) && !Utils.isNull(v)  && !Utils.isEmptyString(feedId) && !Utils.isNull(clickListener)) {
            v.setTag(R.id.feedId_tag, feedId);
            v.setTag(R.id.feed_likes_iv_tag, imageIV);
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Both the feed id and fid must be non-empty; fid goes under currentfid_tag.
     */
    public static void bindFeedAndFidClick(String feedId, String fid, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isEmptyString(feedId) && !Utils.isEmptyString(fid)) {
            v.setTag(R.id.feedId_tag, feedId);
            v.setTag(R.id.currentfid_tag, fid);
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Adds the selector background and listener but no tag.
     */
    public static void setBackgroundClick(View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener)) {
            v.setBackgroundResource(R.drawable.selector_item_white);
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * The text view and its surrounding area get the same feed id, message and listener, so a tap
     * on either gives identical tags; an empty message binds neither.
     */
    public static void bindMessageClick(String feedId, String message, View mesTv, View msgArea, View.OnClickListener clickListener) {
        if (!Utils.isNull(mesTv) && !Utils.isNull(msgArea) && !Utils.isNull(clickListener) && !Utils.isEmptyString(feedId) && !Utils.isEmptyString(message)) {
            mesTv.setTag(R.id.feedId_tag, feedId);
            mesTv.setTag(R.id.msgText_tag, message);
            mesTv.setOnClickListener(clickListener);
            msgArea.setTag(R.id.feedId_tag, feedId);
            msgArea.setTag(R.id.msgText_tag, message);
            msgArea.setOnClickListener(clickListener);
        }
    }

    /**
     * The comment id goes under cid_tag.
     */
    public static void bindCommentIdClick(String commentId, CommentVO commentVO, View nameTv, View.OnClickListener clickListener) {
        // The whole CommentVO goes along under comment_tag.
        if (!Utils.isNull(nameTv) && !Utils.isNull(clickListener) && !Utils.isEmptyString(commentId) && !Utils.isNull(commentVO)) {
            nameTv.setTag(R.id.cid_tag, commentId);
            nameTv.setTag(R.id.comment_tag, commentVO);
            nameTv.setOnClickListener(clickListener);
        }
    }

    /**
     * Logs the feed id on each bind that passes the checks.
     */
    public static void bindPlayingFeedClick(String feedId, UserInfo userInfo, View v, View.OnClickListener clickListener) {
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isNull(userInfo) && !Utils.isEmptyString(feedId)) {
            Ln.d("setPlayingFeedId listener:" + feedId);
            v.setTag(R.id.feedId_tag, feedId);
            v.setTag(R.id.userinfo_tag, userInfo);
            v.setOnClickListener(clickListener);
        }
    }

    public static void bindGiftClick(GiftInfo giftInfo,View v,View.OnClickListener clickListener){
        if (!Utils.isNull(v) && !Utils.isNull(clickListener) && !Utils.isNull(giftInfo) ) {
            // The selector background is set through LocalImageLoader here rather than directly on
            // the view.
            LocalImageLoader.setBackgroundResource(v, R.drawable.selector_item_white);
            v.setTag(R.id.gift_Tag,giftInfo);
            v.setOnClickListener(clickListener);
        }
    }
}
