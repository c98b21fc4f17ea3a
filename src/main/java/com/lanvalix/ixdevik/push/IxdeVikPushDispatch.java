/*
 * Turns a raw push JSON string into local side effects and, optionally, a status-bar notification.
 * The payload's "type" picks a PushNoticeType, "action" becomes PushAction flags and "body"
 * becomes a PushBody. A rate-us action is handled alone and ends the call. A latest-notice action
 * first records per-type badge flags in NoticePref and broadcasts. A notification is then built
 * only when a body exists, the app is in the background and the user's switches allow it.
 */
package com.lanvalix.ixdevik.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.discovery.ui.VisitorHistoryListUserActivity;
import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.feed.ui.CommentMeActivity;
import com.lanvalix.feed.ui.FeedShowActivity;
import com.lanvalix.feed.ui.LikeMeActivity;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.relation.ui.RelationActivity;
import com.lanvalix.ixdevik.notify.NotifyInfo;
import com.lanvalix.ixdevik.notify.NotifyPushService;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.utils.RateUsUtils;

import ixdevik.service.utils.UMengMsgLog;

/**
 * 推送消息分发，同时负责推送通知后对界面角标的设置
 */
public class IxdeVikPushDispatch {

    /**
     * 分发APP push
     */
    public static void dispatchPush(Context context, String pushJson) {
        PushNoticeType pushNoticeType = PushNoticeType.UNKNOWN;
        String id = null;
        String image = null;
        PushBody pushBody = null;
        PushAction pushAction = null;
        Intent jumpIntent = null;
        NotifyInfo notifyInfo = null;

        // Any parse failure leaves the remaining locals at their defaults. Because "type" is read
        // before "action", a payload missing either ends with pushAction null and the early return
        // below.
        try {
            JsonWrapper noticePushJson = new JsonWrapper(pushJson);

            int typeInt = noticePushJson.getInt("type");
            pushNoticeType = PushNoticeType.valueOf(typeInt);
            pushAction = new PushAction(noticePushJson.getInt("action"));
            pushBody = PushBody.parse(noticePushJson);
            // PushBody.parse returns null when the body is missing or lacks ticker, title or
            // content. Such a push can still set badges, but it never reaches the notification
            // part.
            if (!Utils.isNull(pushBody)) {
                id = pushBody.id;
                image = pushBody.image;
            }

            Ln.d("noticePushJson:" + noticePushJson);
            Ln.d("pushBody:" + pushBody);

            UMengMsgLog.logPush(pushNoticeType.name());
        } catch (Exception e) {
            Ln.e("noticePushJson", e);
        }

        if (Utils.isNull(pushAction)) {
            return;
        }

        // 通知操作
        if (pushAction.rateUs) {
            if (PushNoticeType.RATE_US == pushNoticeType) {
                RateUsUtils.requestRateIfNeeded();
            }
            return;
        }
        // Types with no flag of their own (FEATURE_USER, NEW_USER, RATE_US, USER_RECALL, UNKNOWN)
        // still reach the broadcast at the end of this block.
        if (pushAction.latestNotice) {
            // 展示角标
            if (PushNoticeType.COMMENT == pushNoticeType) {
                NoticePref.saveLatestNotice("TAG_COMMENT_LATEST", true);
            } else if (PushNoticeType.LIKE == pushNoticeType) {
                NoticePref.saveLatestNotice("TAG_LIKE_LATEST", true);
            } else if (PushNoticeType.CIRCLE == pushNoticeType) {
                NoticePref.saveLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST", true);
                NoticePref.saveLatestImage("TAG_FOLLOW_CIRCLE_LASTEST_IMAGE", image);
            } else if (PushNoticeType.FEATURE_USER == pushNoticeType || PushNoticeType.NEW_USER == pushNoticeType) {
                // nothing
            } else if (PushNoticeType.NEW_VISITOR == pushNoticeType) {
                NoticePref.saveLatestNotice("TAG_VISIT_LATEST", true);
            } else if (PushNoticeType.NEW_EMOJI == pushNoticeType) {
                // 通知表情中心显示红点
                NoticePref.saveLatestNotice("TAG_EMOJI", true);// 保存本地更新表情中心信息
                // 保存表情中心最新第一个表情包图标
                NoticePref.saveLatestImage("STICKER_LASTEST_IMG", image);
            } else if (PushNoticeType.FOLLOWER == pushNoticeType) {
                NoticePref.saveLatestNotice("TAG_FOLLOWER_LATEST", true);
            } else if (PushNoticeType.NEW_VERSION == pushNoticeType) {
                // NEW_VERSION saves no badge flag; it only starts an APK check.
                RestClientNgnixApi.checkApk("TAG_NEW_VERSION");
            }
            // 展示最新通知UI气泡
            LatestNoticeReceiver.sendLatestNoticeBroadcast();
        }

        // 弹出通知栏消息
        if (Utils.isNull(pushBody)) {
            return;
        }

        if (MimiApplication.getInstance().isAppForeground()) {
            return;
        }

        //通知栏通知消息开关
        if (!SwitchPref.getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")) {
            return;
        }

        if (PushNoticeType.COMMENT == pushNoticeType) {
            if (Utils.isEmptyString(id)) {
                Ln.d("推送评论缺少ID信息");
                return;
            }

            if (!SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_COMMENT")) {
                return;
            }

            // Request codes differ per type (2, 3, 4, 5, 6, 10). Comment and circle pushes pass
            // their own id as the tag, while the other types share "defaultTag".
            notifyInfo = pushBody.buildNotifyInfo(2, id, true);

            jumpIntent = new Intent(context, CommentMeActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            jumpIntent.putExtra("FROM_NOTICE", true);
        } else if (PushNoticeType.LIKE == pushNoticeType) {
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_LIKE")) {
                return;
            }

            // The cached counter grows with each like push. At 1 the body's own text is used. At 2
            // or more the text becomes the multi-like string formatted with the count, e.g. 2.
            // Clearing image then forces the plain notification path below.
            int pushLikeCount = NotifyCountCache.addCountAndGetNew(NotifyCountCache.NotifyCountCacheType.LIKE);
            if (pushLikeCount > 1) {
                String notifyMsgContent = String.format(ResourceUtils.getString(R.string.like_notify_recv_msg_multi), pushLikeCount);
                notifyInfo = pushBody.buildNotifyInfo(3, "defaultTag", notifyMsgContent, "Mico", notifyMsgContent, false);
                image = null;
            } else {
                notifyInfo = pushBody.buildNotifyInfo(3, "defaultTag", false);
            }

            jumpIntent = new Intent(context, LikeMeActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.putExtra("FROM_NOTICE", true);

        } else if (PushNoticeType.NEW_VISITOR == pushNoticeType) {
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_VISIT")) {
                return;
            }

            int pushVisitCount = NotifyCountCache.addCountAndGetNew(NotifyCountCache.NotifyCountCacheType.VISITOR);
            if (pushVisitCount > 1) {
                String notifyMsgContent = String.format(ResourceUtils.getString(R.string.visitor_notify_recv_msg_multi), pushVisitCount);
                notifyInfo = pushBody.buildNotifyInfo(4, "defaultTag", notifyMsgContent, "Mico", notifyMsgContent, false);
                image = null;
            } else {
                notifyInfo = pushBody.buildNotifyInfo(4, "defaultTag", false);
            }

            jumpIntent = new Intent(context, VisitorHistoryListUserActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.putExtra("FROM_NOTICE", true);
        } else if (PushNoticeType.FOLLOWER == pushNoticeType) {
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_FOLLOW")) {
                return;
            }

            int pushFollowCount = NotifyCountCache.addCountAndGetNew(NotifyCountCache.NotifyCountCacheType.FANS);
            if (pushFollowCount > 1) {
                String notifyMsgContent = String.format(ResourceUtils.getString(R.string.fans_notify_recv_msg_multi), pushFollowCount);
                notifyInfo = pushBody.buildNotifyInfo(5, "defaultTag", notifyMsgContent, "Mico", notifyMsgContent, false);
                image = null;
            } else {
                notifyInfo = pushBody.buildNotifyInfo(5, "defaultTag", false);
            }

            jumpIntent = new Intent(context, RelationActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.putExtra("FROM_NOTICE", true);
        } else if (PushNoticeType.CIRCLE == pushNoticeType) {
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_MOMENT")) {
                return;
            }

            // Both an id and a non-zero uid are required, because FeedShowActivity receives them
            // as the "uid" and "id" extras.
            if (Utils.isEmptyString(id) || Utils.isZeroLong(pushBody.uid)) {
                Ln.d("推送动态缺少ID信息");
                return;
            }

            notifyInfo = pushBody.buildNotifyInfo(6, id, true);

            jumpIntent = new Intent(context, FeedShowActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            jumpIntent.putExtra("uid", pushBody.uid);
            jumpIntent.putExtra("id", id);
            jumpIntent.putExtra("FROM_NOTICE", true);
        } else if (PushNoticeType.NEW_EMOJI == pushNoticeType) {
            // 弹通知通知表情中心
            notifyInfo = pushBody.buildNotifyInfo(10, "defaultTag", pushBody.ticker, "Mico", pushBody.content, false);

            jumpIntent = new Intent(context, StickerCenterActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.putExtra("FROM_NOTICE", true);
        }

        // Reached with nulls for every type that has no branch above, so those pushes never
        // produce a notification.
        if (Utils.isNull(jumpIntent) || Utils.isNull(notifyInfo)) {
            return;
        }

        try {
            // A non-empty image goes through NotifyPushService only on Jelly Bean or later. Every
            // other case shows a plain notification with no bitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!Utils.isEmptyString(image)) {
                    // 展示大图通知
                    NotifyPushService.loadAvatarAndNotify(image, notifyInfo, jumpIntent);
                } else {
                    NotifyService.showNotification(context, notifyInfo, null, jumpIntent);
                }
            } else {
                NotifyService.showNotification(context, notifyInfo, null, jumpIntent);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
