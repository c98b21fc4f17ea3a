/*
 * Records one like on a feed post: the user who liked it, the post id, the like time and a social
 * array, each behind a plain getter and setter with no checks.
 */
package com.lanvalix.model.vo.feed;

import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

public class LikeVO implements Serializable {
    //喜欢的用户
    private UserInfo likeUser;
    //喜欢的动态id
    private String feedId;
    //喜欢的时间
    private long likeTime;
    /**
     * Stored and returned as the same array, never copied.
     */
    private long[] social;

    public long[] getSocial() {
        return social;
    }

    public void setSocial(long[] social) {
        this.social = social;
    }

    public UserInfo getLikeUser() {
        return likeUser;
    }

    public void setLikeUser(UserInfo likeUser) {
        this.likeUser = likeUser;
    }

    public long getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
