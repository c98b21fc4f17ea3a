/*
 * Base for feed-related list adapters. It holds a concurrent map from feed cid to FeedInfoVO, plus
 * click listeners that find the tapped feed through that map. Callers fill the map with
 * putFeedInfo or putFeedInfos. Each listener reads the cid from the view's R.id.feedId_tag, looks
 * up the feed and then opens the detail page, opens the image pager or sends a like. The listeners
 * depend on the map having been filled first: a feed that was never put resolves to null and the
 * tap takes no action.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.utils.ImagePagerData;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFeedApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态相关适配器基础继承类
 */
public abstract class FeedBaseAdapter extends BaseUIAdapter {
    protected View.OnClickListener imageClickListener = new ImageOnClickListener();
    protected View.OnClickListener likeClickListener = new LikeOnClickListener();
    protected View.OnClickListener feedInfoClickListener = new FeedInfoOnClickListener();

    // 动态数据集合 key:FeedInfoVO.cid
    protected ConcurrentHashMap<String, FeedInfoVO> feedInfoMap = new ConcurrentHashMap<String, FeedInfoVO>();

    protected FeedBaseAdapter(Activity activity, Object tag) {
        super(activity, tag);
    }

    /**
     * Merges into the existing map: entries with the same cid are replaced and all others are
     * kept. A null map is ignored.
     */
    public void putFeedInfos(HashMap<String, FeedInfoVO> feedMap) {
        if (Utils.isNull(feedMap)) {
            return;
        }
        feedInfoMap.putAll(feedMap);
    }

    /**
     * Feeds without a cid are dropped because the cid is the only key the listeners can look them
     * up by.
     */
    public void putFeedInfo(FeedInfoVO feedInfoVO) {
        if (Utils.isNull(feedInfoVO)) {
            return;
        }
        if (Utils.isEmptyString(feedInfoVO.cid)) {
            return;
        }
        feedInfoMap.put(feedInfoVO.cid, feedInfoVO);
    }

    /**
     * The cid must be non-null, because ConcurrentHashMap.get throws NullPointerException on a
     * null key. An unknown cid returns null.
     */
    public FeedInfoVO getFeedInfo(String cid) {
        return feedInfoMap.get(cid);
    }

    class CommentFeedOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                String feedId = (String) view.getTag(R.id.feedId_tag);
                FeedInfoVO feedInfoVO = getFeedInfo(feedId);

               final ImageView likeImage = (ImageView) view.getTag(R.id.feed_likes_iv_tag);
                if (Utils.isNull(feedInfoVO) || Utils.isNull(likeImage)) {
                    return;
                }

                try {
                	// Only the animation sits in its own try, so if loading or starting it fails,
                	// the error is logged and the detail page still opens.
                	final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.comment_anim);
                	likeImage.startAnimation(animation);
                } catch (Throwable e) {
                	Ln.e(e);
                }

                // 进入详情页面
                FeedUtils.startFeedDetail(activity, feedInfoVO, true);

            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    class LikeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String feedId = (String) view.getTag(R.id.feedId_tag);
            FeedInfoVO feedInfoVO = getFeedInfo(feedId);

            ImageView likeImage = (ImageView) view.getTag(R.id.feed_likes_iv_tag);
            TextView likeCountView = (TextView) view.getTag(R.id.feed_likes_tv_tag);
            if (Utils.isNull(feedInfoVO)) {
                return;
            }

            // A feed already marked as liked only shows a toast, so repeated taps send no second
            // request.
            boolean likeStatus = feedInfoVO.isLiked;
            if (likeStatus) {
                ToastUtil.showToast(activity, R.string.like_already);
                return;
            }

            UserInfo userInfo = feedInfoVO.ownerUser;
            if (Utils.isNull(userInfo) || Utils.isNull(likeImage)) {
                return;
            }

            try {
            	// The feed is flagged as liked and the displayed count bumped before the request
            	// goes out, but likeCount itself is not changed. For example, a count of 7
            	// displays 8 and the request sends 8, while the field stays 7.
            	feedInfoVO.isLiked = true;
                likeCountView.setText(String.valueOf(feedInfoVO.likeCount + 1L));
                likeImage.setImageResource(R.drawable.feed_like_icon);

                final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_anim);
                likeImage.startAnimation(animation);
            } catch (Throwable e) {
                Ln.e(e);
            }
            // The request is sent even if the UI update above threw, because that block only logs.
            long ownerUid = userInfo.getUid();
            RestClientFeedApi.likeFeed(feedInfoVO.cid, ownerUid, feedInfoVO.likeCount + 1L);

        }
    }

    class ImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // 点击图片
            String currentfid = (String) view.getTag(R.id.currentfid_tag);
            String feedId = (String) view.getTag(R.id.feedId_tag);
            FeedInfoVO feedInfoVO = getFeedInfo(feedId);
            // A fresh list filled from the feed, so the image pager gets its own list rather than
            // the feed's fids.
            List<String> fids = new ArrayList<>();

            if (Utils.isNull(feedInfoVO) || Utils.isEmptyString(currentfid)) {
                return;
            }

            if (!Utils.isEmptyCollection(feedInfoVO.fids)) {
                fids.addAll(feedInfoVO.fids);
            }

            String cid = feedInfoVO.cid;
            UserInfo userInfoVO = feedInfoVO.ownerUser;
            if (Utils.isNull(userInfoVO)) {
                return;
            }
            String displayName = userInfoVO.getDisplayName();
            int status = userInfoVO.getStatus();

            // Exactly one image selects MOMENT_SINGLE; zero or several select MOMENT_MULTI. For
            // example, 3 fids give MOMENT_MULTI.
            ImageSourceType imageSourceType = fids.size() == 1 ? ImageSourceType.MOMENT_SINGLE : ImageSourceType.MOMENT_MULTI;

            // The images travel through ImagePagerData rather than the intent, so this call has to
            // come before startActivity. Only ids and user fields go into the extras.
            ImagePagerData.setImages(fids, currentfid, imageSourceType);

            Intent intent = new Intent(activity, ImagePagerActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("uid", feedInfoVO.ownerUser.getUid());
            intent.putExtra("displayName", displayName);
            intent.putExtra("image_from", 1);
            intent.putExtra("status", status);
            activity.startActivity(intent);
        }
    }

    class FeedInfoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Any failure, including a feed missing from the map, is logged and the tap does
            // nothing.
            try {
                String feedId = (String) view.getTag(R.id.feedId_tag);
                FeedInfoVO feedInfoVO = getFeedInfo(feedId);
                Ln.d("FeedInfoOnClickListener:" + feedInfoVO.isLiked + "," + feedInfoVO.likeCount);
                FeedUtils.startFeedDetail(activity, feedInfoVO);

            } catch (Throwable e) {
                Ln.e(e);
            }

        }
    }
}
