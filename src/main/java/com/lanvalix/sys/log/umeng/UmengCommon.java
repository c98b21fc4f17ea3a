/*
 * Reports message-page swipe counts and notification clicks. Each event starts from the base map
 * returned by getBasicInfo and is sent through the inherited sendEvent or reportEventResult. A
 * click is reported only when the intent carries a FROM_NOTICE extra set to true. The result label
 * is then chosen from the uid, first by the special account check and otherwise by the stored
 * conversation's type.
 */
package com.lanvalix.sys.log.umeng;

import android.content.Intent;

import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;

import java.util.HashMap;

public class UmengCommon extends UmengExtend {
    
    // 消息页滑动次数上报
    public static void reportPageMsgSwipe(int count, boolean isLike) {
        HashMap<String, String> values = getBasicInfo();
        values.put("count", String.valueOf(count));
        values.put("isLike", String.valueOf(isLike));
        sendEvent("PAGE_MSG_SWIPE_COUNT", values);
    }

    // 通知栏是否点击
    public static void reportNoticeClick(Intent intent, long uid) {
        // getBooleanExtra defaults to false, so an intent opened any other way reports nothing,
        // and a null intent is skipped before the extra is read.
        if (!Utils.isNull(intent) && intent.getBooleanExtra("FROM_NOTICE", false)) {
            if (SpecialAccount.isUid30000(uid)) {
                reportEventResult("PUSH_CLICK", "PUSH_CLICK_MICO_CHAT");
            } else {
                // No event is sent when no conversation is stored for this uid, or when its type
                // is neither SINGLE nor STRANGER_SINGLE.
                ConvVO conv = MessageService.getConversation(uid);
                if (!Utils.isNull(conv)) {
                    ConvType convType = conv.getConvType();
                    if (ConvType.SINGLE == convType) {
                        reportEventResult("PUSH_CLICK", "PUSH_CLICK_NORMAL_CHAT");
                    } else if (ConvType.STRANGER_SINGLE == convType) {
                        reportEventResult("PUSH_CLICK", "PUSH_CLICK_STRANGER_CHAT");
                    }
                }
            }
        }
    }

    public static void reportNoticeClickTag(Intent intent, String tag) {
        if (!Utils.isNull(intent) && !Utils.isEmptyString(tag) && intent.getBooleanExtra("FROM_NOTICE", false)) {
            reportEventResult("PUSH_CLICK", tag);
        }
    }
    
}
