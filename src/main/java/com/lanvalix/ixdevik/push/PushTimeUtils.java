/*
 * Holds back three kinds of chat message that arrive between 0:00 and 8:00 local time. Each is
 * saved as JSON under a matching PushDataType and later replayed through IxdeVikMsgHandler. The
 * category is picked by the clock when dispatchCachedPushData is called. The boolean from
 * saveFilteredMessage tells the caller whether the message was stored.
 */
package com.lanvalix.ixdevik.push;

import android.content.Context;

import com.lanvalix.common.date.TimeInfo;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.PushDataService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.push.PushDataType;
import com.lanvalix.ixdevik.handler.IxdeVikMsgHandler;

import java.util.Calendar;
import java.util.List;

import ixdevik.sdk.model.IxdeVikMessage;

public class PushTimeUtils {
    /**
     * Returns true only when the message was saved. Outside the filter hours, or for any other
     * chat type, it returns false and stores nothing.
     */
    public static boolean saveFilteredMessage(IxdeVikMessage message, ChatType chatType) {
        // 保存推荐Draf(MSG_WANT_TO_CHAT)/推荐达人(MSG_NEW_USER_RECOMMEND)/推荐卡片(MSG_DRAFT_MOMENT)
        // 等到指定时间恢复
        if (isFilterTime()) {
            if (ChatType.SHARE_FEED_CARD == chatType) {
                Ln.d("isPushFilterTime:" + message.toJson());
                PushDataService.savePushData(PushDataType.MSG_DRAFT_MOMENT, message.toJson());
                return true;
            } else if (ChatType.SAY_HI == chatType) {
                Ln.d("isPushFilterTime:" + message.toJson());
                PushDataService.savePushData(PushDataType.MSG_WANT_TO_CHAT,message.toJson());
                return true;
            } else if (ChatType.SHARE_USER_CARD == chatType) {
                Ln.d("isPushFilterTime:" + message.toJson());
                PushDataService.savePushData(PushDataType.MSG_NEW_USER_RECOMMEND,message.toJson());
                return true;
            }else{
                return false;
            }
        }
        return false;
    }


    /**
     * 当前时间是否在过滤时间内(当日0:00-8:00)
     */
    private static boolean isFilterTime() {
        Calendar calendar = Calendar.getInstance();
        TimeInfo timeInfo = new TimeInfo(calendar);

        int hourOfDay = timeInfo.getHourOfDay();
        // The window covers hours 0 through 7 in the device's default time zone. At 7:59 messages
        // are held, while at 8:00 they pass through.
        if (hourOfDay >= 0 && hourOfDay < 8) {
            return true;
        }
        return false;
    }

    /**
     * 分发缓存消息
     */
    public static void dispatchCachedPushData(Context context) {
        TimeInfo timeInfo = new TimeInfo(Calendar.getInstance());
        int currentHour = timeInfo.getHourOfDay();

        // Releases one category per window, and only within it. 14:00–14:29 sends user
        // recommendations, 14:30–14:59 sends feed draft cards, and 22:30–22:59 sends greetings. A
        // call at 22:15 or 15:00 does nothing.
        if (currentHour == 14) {
            // 14:30分发时要区分该拉取哪一类(FEED DRAFT or USER DRAFT)
            if (timeInfo.getMinOfHour() < 30) {
                List<String> notifyDraftList = PushDataService.fetchPushData(PushDataType.MSG_NEW_USER_RECOMMEND);
                dispatchCachedMessages(context, notifyDraftList);
            } else {
                List<String> regularDraftList = PushDataService.fetchPushData(PushDataType.MSG_DRAFT_MOMENT);
                dispatchCachedMessages(context, regularDraftList);
            }
        } else if (currentHour == 22) {
            // 22:30分发
            if (timeInfo.getMinOfHour() >= 30) {
                List<String> greetDraftList = PushDataService.fetchPushData(PushDataType.MSG_WANT_TO_CHAT);
                dispatchCachedMessages(context, greetDraftList);
            }
        }
    }

    /**
     * 从list中拿出消息进行分发
     */
    private static void dispatchCachedMessages(final Context context, List<String> dataList) {
        // A null or empty list is skipped, as is any stored string that does not convert back into
        // a message. The rest are dispatched in list order.
        if (!Utils.isEmptyCollection(dataList)) {
            for (String dataStr : dataList) {
                Ln.d("pushCacheSyncMsgData:"+ dataStr);
                IxdeVikMessage msg = IxdeVikMessage.toIxdeVikMessage(dataStr);
                if (!Utils.isNull(msg)) {
                    IxdeVikMsgHandler.dispatchMessage(context, msg);
                }
            }
        }
    }
}
