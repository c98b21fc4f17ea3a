/*
 * Entry points for sharing a feed or a profile. shareToFacebook hands the feed's id, the owner's
 * display name and optionally its first image to ShareToFacebook. shareFeed and shareUserInfo
 * start ShareFriendActivity with a type extra and the object to share, while shareFeedById and
 * shareProfileLink both copy a URL built by ShareUtils to the clipboard and confirm it with a
 * toast.
 */
package com.lanvalix.sys.link;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.relation.ui.ShareFriendActivity;
import com.lanvalix.share.ShareToFacebook;
import com.lanvalix.share.ShareUtils;

/**
 * The share targets of the share dialog: Facebook, a friend in the app (ShareFriendActivity) or
 * the share link copied to the clipboard.
 */
public class ShareSocialUtils {

    public static void shareToFacebook(Activity activity, boolean withImage, FeedInfoVO feedInfo,
                                       FacebookCallback<Sharer.Result> callback, CallbackManager callbackManager) {
        // The fid is empty when no image is wanted or the feed has none, and otherwise is the
        // first of its fids.
        String fid = withImage && !Utils.isEmptyCollection(feedInfo.fids) ? feedInfo.fids.get(0) : "";
        ShareToFacebook.shareMicoPage(activity, feedInfo.cid, feedInfo.ownerUser.getDisplayName(), fid, callback, callbackManager);
    }

    public static void shareFeed(Activity activity, FeedInfoVO feedInfo) {
        Intent intent = new Intent(activity, ShareFriendActivity.class);
        // Feed shares pass type 1 with FEED_INFO; user shares in shareUserInfo pass type 2 with
        // user and location.
        intent.putExtra("type", 1);
        intent.putExtra("FEED_INFO", feedInfo);
        activity.startActivity(intent);
    }

    public static void shareUserInfo(Activity activity, UserInfo userInfo, LocationVO location) {
        Intent intent = new Intent(activity, ShareFriendActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("user", userInfo);
        intent.putExtra("location", location);
        activity.startActivity(intent);
    }

    public static void shareFeedById(Activity activity, String cid, int shareType) {
        copyShareUrl(activity, cid, shareType);
    }

    public static void shareProfileLink(Activity activity, String uid, int shareType) {
        copyShareUrl(activity, uid, shareType);
    }

    private static void copyShareUrl(Activity activity, String id, int shareType) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id, a feed cid or a user uid, and shareType go to ShareUtils.buildShareUrl; the clip
        // replaces the clipboard's current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", ShareUtils.buildShareUrl(id, shareType)));
        ToastUtil.showToast(activity, R.string.dlg_link_copied);
    }
}
