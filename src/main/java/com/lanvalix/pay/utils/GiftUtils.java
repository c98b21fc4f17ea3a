/*
 * Starts the gift and coin screens with Intents. Both entries that take a "from" value first
 * report an event with it. The screens that are about a given user get its id as the "uid" long
 * extra.
 */
package com.lanvalix.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvalix.pay.gift.ui.GiftCenterActivity;
import com.lanvalix.pay.gift.ui.GiftMeActivity;
import com.lanvalix.pay.gift.ui.GiftPayActivity;
import com.lanvalix.pay.gift.ui.GiftUserActivity;
import com.lanvalix.sys.log.umeng.UmengExtend;

/**
 * Opens the gift and coin screens; "from" names the entry for statistics.
 */
public class GiftUtils {

    public static void startSendGift(Context context, long uid, String from) {
        UmengExtend.reportEventResult("GIFT_CENTER_OPEN", from);
        Intent intent = new Intent(context, GiftCenterActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void startRecharge(Context context, String from) {
        UmengExtend.reportEventResult("PAY_OPEN_COIN", from);
        context.startActivity(new Intent(context, GiftPayActivity.class));
    }

    /**
     * Opens the coin page for a result; fromTag is both the request code and the FROM_TAG extra.
     */
    public static void startPayForResult(Activity activity, int fromTag) {
        // startActivityForResult needs an Activity, so this entry alone takes one rather than a
        // Context.
        Intent intent = new Intent(activity, GiftPayActivity.class);
        intent.putExtra("FROM_TAG", fromTag);
        activity.startActivityForResult(intent, fromTag);
    }

    public static void startUserGifts(Context context, long uid) {
        Intent intent = new Intent(context, GiftUserActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void startMyGifts(Context context) {
        // The own-gifts screen gets no uid and reports no event.
        context.startActivity(new Intent(context, GiftMeActivity.class));
    }
}
