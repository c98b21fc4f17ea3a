/*
 * Holds one feed post with public fields filled by callers, and derives how it is displayed.
 * parseFeedViewType reads feedType and, for card and VIP wish posts, parses extend through
 * FeedCard.parseFeedCard, storing the results in feedCard and feedViewType, so feedType and extend
 * must be set before it is called.
 */
package com.lanvalix.model.vo.feed;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;

import java.io.Serializable;
import java.util.List;

public class FeedInfoVO implements Serializable {
    public String cid;

    //图片的url
    public List<String> fids;
    /**
     * Starts as "{}", which parseFeedCard treats as empty, so a card or VIP wish post whose extend
     * is never set ends with a null feedCard and FEED_UNKNOWN.
     */
    public String extend = "{}";
    //动态文本
    public String text;
    //动态类型
    public FeedType feedType;

    /**
     * Stays FEED_UNKNOWN until parseFeedViewType runs.
     */
    public FeedViewType feedViewType = FeedViewType.FEED_UNKNOWN;

    public long createTime;                        //发表动态的时间戳

    //点赞的用户数量
    public long likeCount;
    //当前用户是否已点赞
    public boolean isLiked;
    //评论数量
    public long commentCount;

    //动态创建时间（发表也有可能是资料更新）
    public String feedCreateTime;

    public String distance;

    //动态用户
    public UserInfo ownerUser;

    public FeedCard feedCard;

    public FeedTimeLineTime feedTimeLineTime;

    public List<UserLabel> userLabels;

    public OptInfo optInfo;

    public IMicoAd micoAd;

    public int feedPrivacyType;

    public String updateText;

    public boolean isAllEmojiText = false;

    public long[] social;

    public LocationVO locationVO;

    private String language;


    public void parseFeedViewType() {
        // Reset first so a later call after feedType changes cannot keep an old view type; EVENT,
        // UNKNOWN and a null feedType all end as FEED_UNKNOWN, and for every type but CARD and
        // VIP_WISH feedCard is left as it was.
        this.feedViewType = FeedViewType.FEED_UNKNOWN;

        if (Utils.isNull(feedType)) {
            return;
        }

        if (FeedType.AUDIO == this.feedType) {
            this.feedViewType = FeedViewType.FEED_AUDIO;
        } else if (FeedType.IMAGE == this.feedType) {
            this.feedViewType = FeedViewType.FEED_IMAGE;
        } else if (FeedType.CARD == this.feedType) {
            this.feedCard = FeedCard.parseFeedCard(this.extend);
            if (Utils.isNull(this.feedCard)) {
                return;
            }

            //判断card type，返回feed view type
            FeedCardType feedCardType = this.feedCard.feedCardType;
            // A card of any type other than FEED_CARD_T1 is kept in feedCard but leaves the view
            // type FEED_UNKNOWN.
            if (FeedCardType.FEED_CARD_T1 == feedCardType) {
                this.feedViewType = FeedViewType.FEED_CARD_T1;
            }
        } else if (FeedType.UPDATE_VISITORS == this.feedType) {
            this.feedViewType = FeedViewType.FEED_VISITOR;
        } else if (FeedType.UPDATE_LABEL == this.feedType) {
            this.feedViewType = FeedViewType.FEED_UPDATE_LABEL;
        } else if (FeedType.UPDATE_SCHOOL == this.feedType) {
            this.feedViewType = FeedViewType.FEED_UPDATE_SCHOOL;
        } else if (FeedType.UPDATE_LIVED_PLACE == this.feedType) {
            this.feedViewType = FeedViewType.FEED_UPDATE_LIVED_PLACE;
        } else if (FeedType.UPDATE_RELATIONSHIP == this.feedType) {
            this.feedViewType = FeedViewType.FEED_UPDATE_RELATION;
        } else if (FeedType.VIP_WISH == this.feedType) {
            this.feedCard = FeedCard.parseFeedCard(this.extend);
            if (Utils.isNull(this.feedCard)) {
                return;
            }
            // Unlike CARD, any parsed card gives FEED_VIP_WISH whatever its card type.
            this.feedViewType = FeedViewType.FEED_VIP_WISH;
        }
    }

    public void setOwnerUser(UserInfo ownerUser) {
        this.ownerUser = ownerUser;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
