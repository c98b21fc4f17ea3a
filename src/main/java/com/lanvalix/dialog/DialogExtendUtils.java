/*
 * Launches each dialog activity with an Intent that carries the extras that dialog reads. Most
 * calls start the activity and expect nothing back. The filter, coin switch and permission dialogs
 * are started for a result, so their answer reaches the caller's onActivityResult under the
 * matching request code. No state is shared between calls. The only method that launches nothing
 * records the rate-us flag through RatePref.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.dialog.extend.AlertDialogChatGuideActivity;
import com.lanvalix.dialog.extend.AlertDialogCoinSwitchActivity;
import com.lanvalix.dialog.extend.AlertDialogFeatureUserTipActivity;
import com.lanvalix.dialog.extend.AlertDialogFilterNearbyUser;
import com.lanvalix.dialog.extend.AlertDialogFilterSayHiPlaza;
import com.lanvalix.dialog.extend.AlertDialogFilterUser;
import com.lanvalix.dialog.extend.AlertDialogGiftDetailActivity;
import com.lanvalix.dialog.extend.AlertDialogLoadPermissionActivity;
import com.lanvalix.dialog.extend.AlertDialogRateAppActivity;
import com.lanvalix.dialog.extend.AlertDialogRateFBActivity;
import com.lanvalix.dialog.extend.AlertDialogSayHiPlazaActivity;
import com.lanvalix.dialog.extend.AlertDialogUpdateForceActivity;
import com.lanvalix.dialog.extend.AlertDialogVideoAdResultActivity;
import com.lanvalix.dialog.extend.AlertDialogVipJoinActivity;
import com.lanvalix.dialog.extend.AlertDialogVipMaxPhotoActivity;
import com.lanvalix.dialog.extend.AlertDialogVipPaySuccActivity;
import com.lanvalix.dialog.gift.AlertDialogGiftBoxActivity;
import com.lanvalix.model.pref.user.RatePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.pay.utils.GiftInfo;

/**
 * Opens the special-purpose dialogs of dialog/extend and dialog/gift with the extras each reads.
 * Filters answer on request code 205, the coin switch on 302, the permission notice on 317.
 */
public class DialogExtendUtils {

    public static void showRateAppDialog(Activity activity) {
        activity.startActivity(new Intent(activity, AlertDialogRateAppActivity.class));
    }

    /**
     * Called after the rate dialog has been answered; it only saves the rate-us mark and does
     * nothing with the activity.
     */
    public static void onRateAppResult(Activity activity) {
        RatePref.saveRateUs();
    }

    public static void showFacebookLikeDialog(Activity activity) {
        activity.startActivity(new Intent(activity, AlertDialogRateFBActivity.class));
    }

    public static void showFeatureUserTipDialog(Activity activity) {
        activity.startActivity(new Intent(activity, AlertDialogFeatureUserTipActivity.class));
    }

    public static void showChatGuideDialog(Activity activity) {
        activity.startActivity(new Intent(activity, AlertDialogChatGuideActivity.class));
    }

    public static void showVipPaySuccessDialog(Activity activity, String title, long endTime, long uid) {
        Intent intent = new Intent(activity, AlertDialogVipPaySuccActivity.class);
        // isVipGift is true when uid belongs to someone other than the signed-in user; the end
        // time is passed through unchanged as timestamp.
        intent.putExtra("isVipGift", !MeService.isMe(uid));
        intent.putExtra("title", title);
        intent.putExtra("timestamp", endTime);
        activity.startActivity(intent);
    }

    public static void showSelectCoinDialog(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AlertDialogCoinSwitchActivity.class), 302);
    }

    public static void showVipMaxPhotoDialog(Activity activity, String positionTag) {
        Intent intent = new Intent(activity, AlertDialogVipMaxPhotoActivity.class);
        intent.putExtra("positiontag", positionTag);
        activity.startActivity(intent);
    }

    public static void showJoinVipDialog(Activity activity, String content, int imageRes, String fromTag) {
        Intent intent = new Intent(activity, AlertDialogVipJoinActivity.class);
        intent.putExtra("content", content);
        // The image is passed as a drawable resource id under fid, and fromTag goes under
        // FROM_TAG, the same key the gender filter uses.
        intent.putExtra("fid", imageRes);
        intent.putExtra("FROM_TAG", fromTag);
        activity.startActivity(intent);
    }

    public static void showVipJoinWhenAdDialog(Activity activity) {
        // Fixed content, image and source tag for the case where an ad is closed;
        // VIP_DIALOG_CLOSE_AD reaches the dialog as its FROM_TAG.
        showJoinVipDialog(activity, ResourceUtils.getString(R.string.dlg_join_vip_no_ads), R.drawable.dialog_join_vip_image,
                "VIP_DIALOG_CLOSE_AD");
    }

    public static void showGenderFilterDialog(Activity activity, String fromTag) {
        Intent intent = new Intent(activity, AlertDialogFilterUser.class);
        intent.putExtra("FROM_TAG", fromTag);
        activity.startActivityForResult(intent, 205);
    }

    public static void showNearbyFilterDialog(Fragment fragment, Activity activity) {
        // Started through the fragment so that the fragment's own onActivityResult receives code
        // 205; the activity only supplies the Intent's context.
        fragment.startActivityForResult(new Intent(activity, AlertDialogFilterNearbyUser.class), 205);
    }

    public static void showRoamFilterDialog(Activity activity) {
        Intent intent = new Intent(activity, AlertDialogFilterNearbyUser.class);
        // Same activity as the nearby filter, but with result set to true, which
        // showNearbyFilterDialog never sends; both answer on request code 205.
        intent.putExtra("result", true);
        activity.startActivityForResult(intent, 205);
    }

    public static void showSayHiFilterDialog(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AlertDialogFilterSayHiPlaza.class), 205);
    }

    public static void showForceUpdateDialog(Activity activity, String content, String from) {
        Intent intent = new Intent(activity, AlertDialogUpdateForceActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    public static void showGiftBoxDialog(Activity activity) {
        activity.startActivity(new Intent(activity, AlertDialogGiftBoxActivity.class));
    }

    public static void showGiftInfoDialog(Activity activity, GiftInfo giftInfo, int type) {
        Intent intent = new Intent(activity, AlertDialogGiftDetailActivity.class);
        // giftInfo is sent whole under giftinfo, which compiles only because GiftInfo is
        // Serializable or Parcelable; type is passed through unchanged.
        intent.putExtra("giftinfo", giftInfo);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void showVideoAdRewardDialog(Activity activity, long coin) {
        Intent intent = new Intent(activity, AlertDialogVideoAdResultActivity.class);
        // coin is put as a long, so the reading side has to use getLongExtra to get the value
        // back.
        intent.putExtra("coin", coin);
        activity.startActivity(intent);
    }

    public static void showLoadPermissionDialog(Activity activity, boolean storage, boolean phone) {
        Intent intent = new Intent(activity, AlertDialogLoadPermissionActivity.class);
        // storage and phone are passed as booleans. Request code 317 is also the code that
        // DialogSingleUtils.showPermissionTipsDialog starts with, so both results land in the same
        // onActivityResult branch.
        intent.putExtra("storage", storage);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, 317);
    }

    public static void showSayHiPlazaDialog(Activity activity, int fromTag, long lastUpdate) {
        Intent intent = new Intent(activity, AlertDialogSayHiPlazaActivity.class);
        // Here FROM_TAG is an int, unlike the String FROM_TAG of the VIP and filter dialogs, so it
        // has to be read with getIntExtra; lastUpdate is a long.
        intent.putExtra("FROM_TAG", fromTag);
        intent.putExtra("lastUpdate", lastUpdate);
        activity.startActivity(intent);
    }
}
