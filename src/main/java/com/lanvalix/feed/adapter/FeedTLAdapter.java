/*
 * Turns each feed id of a timeline into a list row. getView resolves the id to a FeedInfoVO
 * through the inherited feed store, picks a layout from the feed's view type, and then hands the
 * row's FeedListViewHolder to bindHolder to be filled. Placeholder rows (empty timeline, load
 * failure), ad rows and ordinary feed rows each get their own bind call. A view type's layout in
 * getView and its branch in bindHolder must therefore change together. The retry listener and
 * owner id given to the constructor are kept here only for those bind calls.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;

public class FeedTLAdapter extends FeedListAdapter {
    /**
     * Handed to the load-failed row's holder as its retry action; unlike the other listeners it is
     * not passed to the superclass.
     */
    private View.OnClickListener retryListener;
    /**
     * Passed with every ad row to bindAdFeed, together with the inherited close listener.
     */
    private long ownerId;

    /**
     * The superclass receives the user and update listeners, with null in the fourth position; the
     * retry listener and owner id stay in this class.
     */
    public FeedTLAdapter(Activity activity, Object tag, View.OnClickListener retryListener, View.OnClickListener userListener, View.OnClickListener updateListener, long ownerId) {
        super(activity, tag, userListener, null, updateListener);
        this.retryListener = retryListener;
        this.ownerId = ownerId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's data is found by id, not by position: the id at this position keys the
        // inherited feed-info store.
        FeedInfoVO feedVO = getFeedInfo((String) getFeedIds().get(position));
        // Starting from FEED_UNKNOWN gives a missing FeedInfoVO a defined path: it inflates the
        // fallback update card below and, in bindHolder, reaches setAdFeedView with a null feedVO.
        FeedViewType feedViewType = FeedViewType.FEED_UNKNOWN;
        if (!Utils.isNull(feedVO)) {
            feedViewType = feedVO.feedViewType;
        }

        View v = null;
        FeedListViewHolder holder = null;
        // Only a fresh row picks a layout here; a recycled convertView is reused with the holder
        // stored in its tag, and no layout is chosen for it.
        if (null == convertView) {
            // 初始化View
            if (FeedViewType.FEED_TIMELINE_EMPTY == feedViewType) {
                // Every branch inflates with a null root, so no parent is given to apply the
                // layout_ attributes of the layout's root element at inflation time.
                v = inflater.inflate(R.layout.item_feed_timeline_first, null);
            } else if (FeedViewType.FEED_TIMELINE_LOAD_FAILED == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_load_failed, null);
            } else if (FeedViewType.FEED_IMAGE == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_image, null);
            } else if (FeedViewType.FEED_CARD_T1 == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_card_t1, null);
            } else if (FeedViewType.FEED_UPDATE_LABEL == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_update_labels, null);
            } else if (FeedViewType.FEED_UPDATE_SCHOOL == feedViewType || FeedViewType.FEED_UPDATE_LIVED_PLACE == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_update_text, null);
            } else if (FeedViewType.FEED_UPDATE_RELATION == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_update_emotion, null);
            } else if (FeedViewType.FEED_AD_1 == feedViewType) {
                // Each ad slot from 1 to 7 has a native layout plus ADMOB_APP and ADMOB_CONTENT
                // layouts; slots 3, 4, 6 and 7 also get a FACEBOOK media layout further down.
                v = inflater.inflate(R.layout.item_ad_1_native, null);
            } else if (FeedViewType.FEED_AD_1_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_1_admob_app, null);
            } else if (FeedViewType.FEED_AD_1_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_1_admob_content, null);
            } else if (FeedViewType.FEED_AD_2 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_2_native, null);
            } else if (FeedViewType.FEED_AD_2_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_2_admob_app, null);
            } else if (FeedViewType.FEED_AD_2_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_2_admob_content, null);
            }
            else if (FeedViewType.FEED_AD_3 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_3_native, null);
            } else if (FeedViewType.FEED_AD_3_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_3_admob_app, null);
            } else if (FeedViewType.FEED_AD_3_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_3_admob_content, null);
            }
            else if (FeedViewType.FEED_AD_4 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_4_native, null);
            } else if (FeedViewType.FEED_AD_4_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_4_admob_app, null);
            } else if (FeedViewType.FEED_AD_4_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_4_admob_content, null);
            }
            else if (FeedViewType.FEED_AD_5 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_5_native, null);
            } else if (FeedViewType.FEED_AD_5_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_5_admob_app, null);
            } else if (FeedViewType.FEED_AD_5_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_5_admob_content, null);
            }
            else if (FeedViewType.FEED_AD_6 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_6_native, null);
            } else if (FeedViewType.FEED_AD_6_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_6_admob_app, null);
            } else if (FeedViewType.FEED_AD_6_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_6_admob_content, null);
            }
            // 增加facebook媒体接入
            else if (FeedViewType.FEED_AD_3_FACEBOOK == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_3_fb_media, null);
            } else if (FeedViewType.FEED_AD_4_FACEBOOK == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_4_fb_media, null);
            } else if (FeedViewType.FEED_AD_6_FACEBOOK == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_6_fb_media, null);
            }
            else if (FeedViewType.FEED_AD_7 == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_7_native, null);
            }
            // 增加facebook媒体接入
            else if (FeedViewType.FEED_AD_7_FACEBOOK == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_7_fb_media, null);
            }
            // for admob
            else if (FeedViewType.FEED_AD_7_ADMOB_APP == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_7_admob_app, null);
            } else if (FeedViewType.FEED_AD_7_ADMOB_CONTENT == feedViewType) {
                v = inflater.inflate(R.layout.item_ad_7_admob_content, null);
            }
            // audio组
            else if (FeedViewType.FEED_AUDIO == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_card_audio, null);
            }
            // vip会员动态-心愿
            else if (FeedViewType.FEED_VIP_WISH == feedViewType) {
                v = inflater.inflate(R.layout.item_feed_timeline_vip_wish, null);
            }
            // 增加不能识别类型
            else {
                // Any type not matched above uses the generic update card, including FEED_UNKNOWN
                // from a missing feed.
                v = inflater.inflate(R.layout.item_feed_timeline_card_update, null);
            }
            // The holder is built from the new view and stored as its tag; the recycled branch
            // reads it back by casting, so every row this adapter creates must carry a
            // FeedListViewHolder.
            holder = new FeedListViewHolder(v);
            assert (null != v);
            v.setTag(holder);
        } else {
            // 获取View
            v = convertView;
            holder = (FeedListViewHolder) v.getTag();
        }
        // 填充数据
        bindHolder(holder, feedVO);

        return v;
    }

    /**
     * Chooses one of four bind calls from the same view type getView used. For example,
     * FEED_AD_4_FACEBOOK goes to bindAdFeed(feedVO, closeAdClickListener, ownerId), while
     * FEED_IMAGE or FEED_AUDIO goes to setAdFeedView with the activity and the full set of
     * inherited listeners.
     */
    @Override
    protected void bindHolder(FeedListViewHolder holder, FeedInfoVO feedVO) {

        // Recomputed from feedVO with the same FEED_UNKNOWN default as getView, so both methods
        // treat a null feed alike.
        FeedViewType feedViewType = FeedViewType.FEED_UNKNOWN;
        if (!Utils.isNull(feedVO)) {
            feedViewType = feedVO.feedViewType;
        }
        if (FeedViewType.FEED_TIMELINE_EMPTY == feedViewType) {
            // The empty-timeline tip is the only placeholder that receives the feed object itself.
            holder.bindEmptyTip(feedVO);
        } else if (FeedViewType.FEED_TIMELINE_LOAD_FAILED == feedViewType) {
            // The load-failed row gets only the retry listener and no feed data.
            holder.bindLoadFailed(retryListener);
        } else if (FeedViewType.FEED_AD_1 == feedViewType
                || FeedViewType.FEED_AD_2 == feedViewType
                || FeedViewType.FEED_AD_3 == feedViewType
                || FeedViewType.FEED_AD_4 == feedViewType
                || FeedViewType.FEED_AD_5 == feedViewType
                || FeedViewType.FEED_AD_6 == feedViewType
                || FeedViewType.FEED_AD_7 == feedViewType
                //admobApp
                || FeedViewType.FEED_AD_1_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_2_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_3_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_4_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_5_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_6_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_7_ADMOB_APP == feedViewType
                //admobContent
                || FeedViewType.FEED_AD_1_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_2_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_3_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_4_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_5_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_6_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_7_ADMOB_CONTENT == feedViewType
                    // fb 媒体
                || FeedViewType.FEED_AD_3_FACEBOOK == feedViewType
                || FeedViewType.FEED_AD_4_FACEBOOK == feedViewType
                || FeedViewType.FEED_AD_6_FACEBOOK == feedViewType
                || FeedViewType.FEED_AD_7_FACEBOOK == feedViewType
                ) {
            // Every ad variant in the condition shares this call: native, ADMOB_APP and
            // ADMOB_CONTENT for slots 1 to 7, and FACEBOOK for slots 3, 4, 6 and 7. This list
            // matches exactly the ad layouts inflated in getView.
            holder.bindAdFeed(feedVO, closeAdClickListener, ownerId);
        } else {
            // All remaining types go here, FEED_UNKNOWN included, with the activity and the
            // inherited click listeners; closeAdClickListener is passed on this path too.
            holder.setAdFeedView(activity, feedVO,
                    userInfoClickListener, updateMicoClickListener, imageClickListener, feedInfoClickListener,
                    likeClickListener, commentClickListener, urlClickListener, shareClickListener,
                    itemClickListener, closeAdClickListener);
        }
    }
}
