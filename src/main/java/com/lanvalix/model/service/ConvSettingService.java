package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.MessageCache;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvVO;

/**
 * Reads and writes reminder settings on the cached conversation.
 */
public class ConvSettingService {

    /**
     * 该会话是否接收提醒
     *
     * @param conversationId
     * @return
     */
    public static boolean isRemind(long conversationId) {

        // Reminders default to on when the conversation or its settings are missing.
        boolean isRemind = true;

        ConvSettings convSettings = getConvSettings(conversationId);

        if (!Utils.isNull(convSettings)) {
            isRemind = convSettings.isRemind();
        }

        return isRemind;
    }

    /**
     * 设置消息提醒
     *
     * @param conversationId
     * @param isRemind
     */
    public static void setRemind(long conversationId, boolean isRemind) {

        ConvSettings convSettings = getConvSettings(conversationId);

        // Without a cached conversation or existing settings the change is dropped; no settings
        // object is created.
        if (!Utils.isNull(convSettings)) {
            convSettings.setRemind(isRemind);
            setConvSettings(conversationId, convSettings);
        }
    }

    public static ConvSettings getConvSettings(long conversationId) {

        ConvVO convVO = MessageCache.getConversation(conversationId);
        if (!Utils.isNull(convVO)) {
            return convVO.getConvSettings();
        } else {
            return null;
        }
    }

    public static void setConvSettings(long conversationId, ConvSettings convSettings) {

        ConvVO convVO = MessageCache.getConversation(conversationId);
        if (!Utils.isNull(convVO)) {
            convVO.setConvSettings(convSettings);
            // The changed conversation is written back through MessageService.updateConvVO.
            MessageService.updateConvVO(convVO);
        }
    }

}
