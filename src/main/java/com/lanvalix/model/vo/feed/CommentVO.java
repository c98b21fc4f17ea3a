/*
 * Holds one comment on a feed post as a serializable bean: who wrote it, whose post it is on, the
 * text, a timestamp and a formatted creation time, the post id, a language and an emoji-only flag,
 * each behind a plain getter and setter with no checks.
 */
package com.lanvalix.model.vo.feed;

import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

public class CommentVO implements Serializable {

    private long commentId;
    //评论人
    private UserInfo fromUser;
    /**
     * The setter stores the caller's array and the getter hands back that same array, so changing
     * its elements changes this comment's data.
     */
    private long[] social;
    //谁评论的动态
    private UserInfo toUser;
    //评论内容
    private String commentContent;
    //评论时间
    private long commentTime;

    /**
     * Kept apart from commentTime; nothing here derives one from the other, so callers must set
     * both.
     */
    private String commentCreateTime;

    private String feedId;

    private String language;


    /**
     * Stays false until setIsAllEmojiText is called.
     */
    private boolean isAllEmojiText ;

    public long[] getSocial() {
        return social;
    }

    public void setSocial(long[] social) {
        this.social = social;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentCreateTime() {
        return commentCreateTime;
    }

    public void setCommentCreateTime(String commentCreateTime) {
        this.commentCreateTime = commentCreateTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isAllEmojiText() {
        return isAllEmojiText;
    }

    public void setIsAllEmojiText(boolean isAllEmojiText) {
        this.isAllEmojiText=isAllEmojiText;
    }
}
