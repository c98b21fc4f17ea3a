package com.lanvalix.model.service;

import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stranger-only wrappers. The child helpers in MessageService handle no type other than STRANGER.
 */
public class MessageChildService extends MessageService {

    public static void clearAllStrangerChat() {
        clearAllChildChat(ConvType.STRANGER);
    }

    public static int getStrangerConvListNum() {
        return getChildConvListNum(ConvType.STRANGER);
    }

    public static void updateStrangerTop(ChatVO chatVO, String content) {
        // 35000L: stranger conversation id
        updateChildTop(ConvType.STRANGER, 35000L, chatVO, content);
    }

    /**
     * index is cleared and then refilled with the stranger index.
     */
    public static void initStrangerConvIndexList(CopyOnWriteArrayList<Long> index) {
        initChildConvIndexList(index, ConvType.STRANGER);
    }

}
