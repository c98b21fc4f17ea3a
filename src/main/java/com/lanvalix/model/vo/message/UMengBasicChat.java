/*
 * Records analytics events when a single conversation is created or becomes two-way, tagged with
 * the two users' genders. Both entry points drop null or zero input, the isUid30000 account and
 * missing user records, then pass a key and a gender pair to onWayMsgLog. That method adds the
 * pair to the basic info map and reports a count of 1 through the application context.
 */
package com.lanvalix.model.vo.message;

import android.content.Context;
import android.util.Log;

import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;

import java.util.HashMap;

public class UMengBasicChat extends UMengBasic {
    // 单向消息创建的数量
    private static final String ONE_WAY_MSG_CREATE = "ONE_WAY_MSG_CREATE";
    // 双向消息创建的数量
    private static final String TWO_WAY_MSG_CREATE = "TWO_WAY_MSG_CREATE";

    public static void onCreateConv(long uid, ConvType convType, ChatDirection chatDirection) {
        if (Utils.isNull(convType) || Utils.isZeroLong(uid)) {
            return;
        }

        if (SpecialAccount.isUid30000(uid)) {
            return;
        }

        // Continues only when the conversation is SINGLE or the direction is SEND; for example, a
        // non-single conversation that was received returns here.
        if (ConvType.SINGLE != convType && ChatDirection.SEND != chatDirection) {
            return;
        }

        // 关系类型
        RelationType type = RelationService.getRelationType(uid);
        // Friends are excluded, as the log message states: a conversation between friends does not
        // count as a greeting.
        if (RelationType.FRIEND == type) {
            Log.d("STORE", "如果两人是好友关系，不算打招呼");
            return;
        }

        UserInfo otherUserInfo = UserService.getUser(uid);
        UserInfo meUserInfo = MeService.getThisUser();
        if (Utils.isNull(otherUserInfo) || Utils.isNull(meUserInfo)) {
            return;
        }

        Log.d("STORE", "每日单向消息的用户数、消息数、男女");
        onWayMsgLog(ONE_WAY_MSG_CREATE, meUserInfo.getGendar() + "-to-" + otherUserInfo.getGendar());
    }

    public static void onChangeConv(long uid, ConvType convType) {
        if (Utils.isNull(convType) || Utils.isZeroLong(uid)) {
            return;
        }

        if (ConvType.SINGLE != convType) {
            return;
        }

        UserInfo otherUser = UserService.getUser(uid);
        UserInfo meUserInfo = MeService.getThisUser();
        if (Utils.isNull(meUserInfo) || Utils.isNull(otherUser)) {
            return;
        }

        // This check is on the current user's id, whereas onCreateConv checks the other party's
        // uid.
        if (SpecialAccount.isUid30000(meUserInfo.getUid())) {
            return;
        }

        Log.d("STORE", "每日双向消息的用户数、消息数、男女");
        onWayMsgLog(TWO_WAY_MSG_CREATE, meUserInfo.getGendar() + "-to-" + otherUser.getGendar());
    }

    private static void onWayMsgLog(String key, String gendar) {
        if (Utils.isEmptyString(key)) {
            return;
        }

        // The gender pair, built as the current user's getGendar() then "-to-" then the other
        // user's, is added under "gendar" on top of the basic info map.
        HashMap<String, String> map = UMengBasic.getBasicInfo();
        map.put("gendar", gendar);

        onUMengEventWithInfo(key, map, 1);
    }

    private static void onUMengEventWithInfo(String key, HashMap<String, String> mapInfo, int value) {
        Context context = StoreService.INSTANCE.getApplicationContext();
        // Without an application context the event is silently dropped.
        if (Utils.isNull(context)) {
            return;
        }

        UMengBasic.onUMengEventBasic(context, key, mapInfo, value);
    }
}
