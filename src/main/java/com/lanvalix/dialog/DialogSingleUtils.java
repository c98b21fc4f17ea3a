/*
 * Every question is built by intent, which fills the title, content, confirm and cancel labels and
 * the dialogTag. Most questions are then started through show, with the tag reused as the request
 * code. A few attach an extend string (a phone number, a uid, update JSON, a relation pair) that
 * comes back in the result Intent and is decoded by the matching handle, parse or onActivityResult
 * method. The clear-chat and VIP-wish questions are started without a result, and their extend
 * strings are the ones handleConfirmExtend recognizes.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.vo.info.ApkInfo;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.sys.utils.UpdateApkUtils;

/**
 * Two-button questions shown with AlertDialogSingleActivity. Each is started for a result with its
 * own request code; the dialogTag decides what confirm and cancel do (see that activity), and the
 * handle and parse methods here read the answers back in the caller's onActivityResult.
 */
public class DialogSingleUtils {

    /**
     * Prefix of the extend value for clearing a chat; the conversation id follows it, as in
     * clearChat:42.
     */
    private static final String CLEAR_CHAT = "clearChat:";
    /**
     * The whole extend value for the VIP wish question, matched exactly in handleConfirmExtend.
     */
    private static final String VIP_WISH = "vipWish";

    /**
     * Decoded form of the 224 answer: operation is 1, 2 or 3 as chosen in
     * showChatSendRelationDialog, and followMeType is rebuilt from its int value.
     */
    public static class ChatSendRelation {
        public int operation;
        public FollowMeType followMeType;

        public ChatSendRelation(int operation, FollowMeType followMeType) {
            this.operation = operation;
            this.followMeType = followMeType;
        }
    }

    public static void showAvatarLimitDialog(Activity activity, String content) {
        show(activity, 203, 203, content, R.string.dlg_go_upload, null);
    }

    public static void showProfileLimitDialog(Activity activity, String content) {
        show(activity, 204, 204, content, R.string.string_go, null);
    }

    public static void showPerfectProfileDialog(Activity activity) {
        show(activity, 300, 300, ResourceUtils.getString(R.string.dlg_share_profile_update), R.string.string_confirm, null);
    }

    public static void showSaveConfirmDialog(Activity activity) {
        show(activity, 206, 206, ResourceUtils.getString(R.string.dlg_save_changes), R.string.string_save,
                ResourceUtils.getString(R.string.dlg_discard));
    }

    /**
     * Handles the 206 save question. Result 308 finishes the activity and returns false, 307
     * returns true so the caller saves, and any other result returns false. Any other request code
     * returns false without touching anything.
     */
    public static boolean isSaveConfirmed(Activity activity, int requestCode, int resultCode) {
        if (206 != requestCode) {
            return false;
        }
        if (308 == resultCode) {
            activity.finish();
        }
        return 307 == resultCode;
    }

    public static void showClearStrangerDialog(Activity activity) {
        show(activity, 208, 208, ResourceUtils.getString(R.string.dlg_clear_stranger), R.string.string_confirm, null);
    }

    public static void showVerifyPhoneDialog(Activity activity, String tips, String tel) {
        // Built with intent rather than show because the phone number has to be added as extend
        // before starting; the request code stays 209.
        Intent intent = intent(activity, 209, tips, R.string.string_confirm, null);
        intent.putExtra("extend", tel);
        activity.startActivityForResult(intent, 209);
    }

    public static void showDeleteFeedDialog(Activity activity) {
        show(activity, 211, 211, ResourceUtils.getString(R.string.dlg_delete_moment), R.string.string_confirm, null);
    }

    public static void showClearDataDialog(Activity activity) {
        show(activity, 212, 212, ResourceUtils.getString(R.string.dlg_clear_data), R.string.string_confirm, null);
    }

    public static void showAccountDeleteDialog(Activity activity) {
        show(activity, 213, 213, ResourceUtils.getString(R.string.dlg_account_delete), R.string.string_confirm, null);
    }

    public static void showVideoUploadDialog(Activity activity, String content) {
        show(activity, 214, 214, content, R.string.string_confirm, null);
    }

    public static void showFeedLimitDialog(Activity activity) {
        show(activity, 215, 215, ResourceUtils.getString(R.string.dlg_follow_see_moments), R.string.relation_follow, null);
    }

    public static void showBlockUserDialog(Activity activity) {
        show(activity, 216, 216, ResourceUtils.getString(R.string.dlg_block_user), R.string.popup_block_user, null);
    }

    public static void showUnfollowDialog(Activity activity) {
        show(activity, 217, 217, ResourceUtils.getString(R.string.dlg_unfollow), R.string.string_confirm, null);
    }

    public static void showUnblockDialog(Activity activity) {
        show(activity, 218, 218, ResourceUtils.getString(R.string.dlg_unblock), R.string.string_confirm, null);
    }

    public static void showUserDialog(Activity activity, long uid) {
        Intent intent = intent(activity, 219, ResourceUtils.getString(R.string.dlg_unblock), R.string.string_confirm, null);
        // The uid travels as text in extend and is parsed back by onActivityResult below.
        intent.putExtra("extend", String.valueOf(uid));
        activity.startActivityForResult(intent, 219);
    }

    public static void onActivityResult(Object tag, int requestCode, int resultCode, Intent data) {
        // Only a confirmed 219 answer with data removes the block. A missing or non-numeric extend
        // makes parseLong throw inside the try, the error is logged and no request is sent.
        if (219 == requestCode && Activity.RESULT_OK == resultCode && !Utils.isNull(data)) {
            try {
                long uid = Long.parseLong(data.getStringExtra("extend"));
                RestClientRelationApi.modifyRelation(tag, uid, RelationOp.BLOCK_REMOVE);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    public static void showUnbindFacebookDialog(Activity activity) {
        show(activity, 220, 220, ResourceUtils.getString(R.string.dlg_unbind_facebook), R.string.string_confirm, null);
    }

    public static void showLogoutDialog(Activity activity) {
        show(activity, 221, 221, ResourceUtils.getString(R.string.dlg_logout), R.string.string_confirm, null);
    }

    public static void showFeedCreateExitDialog(Activity activity) {
        show(activity, 222, 222, ResourceUtils.getString(R.string.dlg_exit_moment), R.string.string_confirm, null);
    }

    public static void showRecordExitDialog(Activity activity) {
        // Shares tag 222 with the moment exit question, so handleActivityResult finishes the
        // screen for both on RESULT_OK.
        show(activity, 222, 222, ResourceUtils.getString(R.string.dlg_exit_video), R.string.string_confirm, null);
    }

    /**
     * Overload for tag 222 only: confirming finishes the current screen, and cancelling keeps it.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode) {
        if (222 == requestCode && Activity.RESULT_OK == resultCode) {
            activity.finish();
        }
    }

    public static void showUpdateDialog(Activity activity, ApkInfo apkInfo, long downloadId) {
        // url, size and downloadId are packed into extend so that the result can start the
        // download without the caller keeping the ApkInfo.
        String extend = new JsonBuilder().append("url", apkInfo.url).append("size", apkInfo.size)
                .append("downloadId", downloadId).flip().toString();
        Intent intent = intent(activity, 223, apkInfo.description, R.string.string_update, null);
        intent.putExtra("extend", extend);
        activity.startActivityForResult(intent, 223);
    }

    public static boolean handleActivityResult(Object tag, Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns false for any other request code, a result other than OK, or missing data.
        if (223 != requestCode || Activity.RESULT_OK != resultCode || Utils.isNull(data)) {
            return false;
        }
        JsonWrapper json = new JsonWrapper(data.getStringExtra("extend"));
        long downloadId = json.getLong("downloadId");
        // A downloadId that UpdateApkUtils does not recognize stops here with false, before any
        // dialog is shown or request is made.
        if (!UpdateApkUtils.isDownloadId(downloadId)) {
            return false;
        }
        // The progress dialog is shown first and then handed to downloadApk, along with the url,
        // size and id that showUpdateDialog packed.
        ProgressDialog progressDialog = UpdateApkUtils.createDownloadProgressDialog(activity);
        progressDialog.show();
        RestClientAssistApi.downloadApk(tag, json.get("url"), ResourceUtils.getString(R.string.apk_update_name),
                json.getLong("size"), downloadId, progressDialog);
        return true;
    }

    public static void showClearContentDialog(Activity activity, long convId) {
        Intent intent = intent(activity, 225, ResourceUtils.getString(R.string.dlg_clear_chat), R.string.string_confirm, null);
        intent.putExtra("extend", CLEAR_CHAT + convId);
        // Started without a result, so no request code comes back; this extend value is the one
        // handleConfirmExtend reads.
        activity.startActivity(intent);
    }

    public static void showVipWishDialog(Activity activity) {
        Intent intent = intent(activity, 225, ResourceUtils.getString(R.string.dlg_vip_wish), R.string.vip_pay_make_wish_vip, null);
        intent.putExtra("extend", VIP_WISH);
        activity.startActivity(intent);
    }

    /**
     * Dispatches on the extend value. clearChat:42 passes 42 to
     * MsgServiceProxy.removeAllChatMessage2 and then sends CHATTING_INIT and CONV_UPDATE, in that
     * order. vipWish shares the wish moment. Null, empty or unknown values do nothing.
     */
    public static void handleConfirmExtend(String extend) {
        if (Utils.isEmptyString(extend)) {
            return;
        }
        if (extend.startsWith(CLEAR_CHAT)) {
            // A non-numeric suffix makes parseLong throw NumberFormatException here, and this
            // method does not catch it.
            MsgServiceProxy.removeAllChatMessage2(Long.parseLong(extend.substring(CLEAR_CHAT.length())));
            ChattingEventUtils.sendEvent(ChattingEventType.CHATTING_INIT);
            ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);
        } else if (VIP_WISH.equals(extend)) {
            VipViewStrategy.shareVipWishMoment(VIP_WISH);
        }
    }

    public static void showGiftSendDialog(Activity activity, long giftPrice, long coin, String giftId, long uid) {
        // An equal amount counts as enough: a price of 50 with 50 coins asks to send (304), while
        // 49 coins leads to the recharge question (303).
        if (coin >= giftPrice) {
            show(activity, 304, 304, ResourceUtils.getString(R.string.dlg_gift_send, giftPrice), R.string.gift_send, null);
        } else {
            show(activity, 303, 303, ResourceUtils.getString(R.string.dlg_coin_low), R.string.string_recharge, null);
        }
    }

    public static void showPermissionTipsDialog(Activity activity, int contentRes) {
        show(activity, 317, 317, ResourceUtils.getString(contentRes), R.string.dlg_allow, null);
    }

    public static void showPermissionRefuseDialog(Activity activity, String message) {
        // This is the only question whose tag (316) differs from its request code (318): the
        // dialog acts as tag 316, while the caller's result arrives on 318.
        show(activity, 316, 318, message, R.string.dlg_settings, null);
    }

    public static void showChatSendRelationDialog(Activity activity, RelationType relationType, FollowMeType followMeType, long convId) {
        int operation;
        String content;
        // Each relation maps to an operation code and a text: FAVORITE gives 2, FAN gives 3 and
        // NORMAL gives 1. Any other type, including null, returns without showing anything.
        if (RelationType.FAVORITE == relationType) {
            operation = 2;
            content = ResourceUtils.getString(R.string.dlg_relation_follow_me);
        } else if (RelationType.FAN == relationType) {
            operation = 3;
            content = ResourceUtils.getString(R.string.dlg_relation_follow_back);
        } else if (RelationType.NORMAL == relationType) {
            operation = 1;
            content = ResourceUtils.getString(R.string.dlg_relation_follow_each);
        } else {
            return;
        }
        Intent intent = intent(activity, 224, content, R.string.string_confirm, null);
        // extend holds the operation and the followMeType value joined by a comma, such as 2,5 for
        // FAVORITE with a type value of 5, which is the format parseChatSendRelation splits.
        intent.putExtra("extend", operation + "," + followMeType.value());
        activity.startActivityForResult(intent, 224);
    }

    /**
     * Returns null unless this is a confirmed 224 answer with data; parts[0] is the operation and
     * parts[1] is the FollowMeType int.
     */
    public static ChatSendRelation parseChatSendRelation(int requestCode, int resultCode, Intent data) {
        if (224 != requestCode || Activity.RESULT_OK != resultCode || Utils.isNull(data)) {
            return null;
        }
        String[] parts = data.getStringExtra("extend").split(",");
        return new ChatSendRelation(Integer.parseInt(parts[0]), FollowMeType.valueOf(Integer.parseInt(parts[1])));
    }

    /**
     * dialogTag and requestCode are separate parameters so that a call can run under one tag while
     * its result comes back on another code.
     */
    private static void show(Activity activity, int dialogTag, int requestCode, String content, int confirmRes, String cancel) {
        activity.startActivityForResult(intent(activity, dialogTag, content, confirmRes, cancel), requestCode);
    }

    private static Intent intent(Activity activity, int dialogTag, String content, int confirmRes, String cancel) {
        Intent intent = new Intent(activity, AlertDialogSingleActivity.class);
        intent.putExtra("title", ResourceUtils.getString(R.string.tips));
        intent.putExtra("content", content);
        intent.putExtra("confirm", ResourceUtils.getString(confirmRes));
        // A null cancel text falls back to the generic cancel label; in this class only the save
        // question passes its own (discard).
        intent.putExtra("cancel", Utils.isNull(cancel) ? ResourceUtils.getString(R.string.string_cancel) : cancel);
        intent.putExtra("dialogTag", dialogTag);
        return intent;
    }
}
