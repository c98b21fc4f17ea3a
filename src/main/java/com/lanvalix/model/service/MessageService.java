package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.MessageCache;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageService extends MessageCache {

    public static void updateChatStatus(ChatVO chatVO) {
        long conversationId = chatVO.getConvId();
        ConvVO convVO = getConversation(conversationId);
        // The conversation status follows only its latest message, so an older message cannot
        // overwrite it. The message itself is always updated. getLastMessageId must be non-null
        // here.
        if (!Utils.isNull(convVO) && convVO.getLastMessageId().equals(chatVO.getMsgId())) {
            convVO.setLastUpdateStatus(chatVO.getChatStatus());

            updateConversation(convVO);
        }

        updateChatMessage(chatVO);
    }

    public static void updateChatExt(ChatVO chatVO) {
        if (!Utils.isNull(chatVO)) {
            updateChatMessage(chatVO);
        }
    }

    public static void clearAllChatMessage() {
        CopyOnWriteArrayList<Long> tmpIndex = getTopConvIndexList();
        CopyOnWriteArrayList<Long> tmpStrangerIndex = getStrangerConvIndexList();

        // Both index lists are copied into one list first, so removals during the loop do not
        // affect what is iterated.
        List<Long> allIndex = new ArrayList<Long>();
        allIndex.addAll(tmpIndex);
        allIndex.addAll(tmpStrangerIndex);
        for (Long conversationId : allIndex) {
            // the conversation with id 30000L is kept
            if (conversationId != 30000L) {
                removeAllChatMessage(conversationId);
                removeConversation(conversationId, true);
            }
        }

    }

    public static void initTopConvIndexList(CopyOnWriteArrayList<Long> topIds) {
        topIds.clear();
        CopyOnWriteArrayList<Long> tmpTops = getTopConvIndexList();
        topIds.addAll(tmpTops);
    }

    /**
     * The message is stored first, then the conversation summary is updated, then the conversation
     * moves to the top.
     */
    protected static void recvChatMessage(ConvType convType, ChatVO chatVO, String asFileId) {
        insertChatMessage(chatVO);
        updateConversationWhenSendOrRecv(convType, chatVO.getConvId(), chatVO.getMsgId(), chatVO.getCtime(), asFileId, chatVO.getChatStatus(), chatVO.getChatDirection());
        setTopConversation(chatVO.getConvId());
    }

    /**
     * With showInList false only the message is stored; the conversation list and its order are
     * untouched.
     */
    public static void sysChatMessage(ConvType convType, ChatVO chatVO, boolean showInList, String asFileId) {
        insertChatMessage(chatVO);
        if (showInList) {
            updateConversationWhenSendOrRecv(convType, chatVO.getConvId(), chatVO.getMsgId(), chatVO.getCtime(), asFileId, chatVO.getChatStatus(), chatVO.getChatDirection());
            setTopConversation(chatVO.getConvId());
        }
    }

    protected static void sendChatMessage(ConvType convType, ChatVO chatVO, String asFileId) {
        insertChatMessage(chatVO);
        // Send also moves the conversation to the top of its parent list before the summary
        // update.
        moveChildToTop(convType, chatVO.getConvId());

        updateConversationWhenSendOrRecv(convType, chatVO.getConvId(), chatVO.getMsgId(), chatVO.getCtime(), asFileId, chatVO.getChatStatus(), chatVO.getChatDirection());
        setTopConversation(chatVO.getConvId());
    }

    /**
     * 是否有未读
     *
     * @return
     */
    public static boolean isConvHasUnread() {
        // Counts every type, strangers included. The loop does not stop at the first hit.
        CopyOnWriteArrayList<Long> topUnreadIds = new CopyOnWriteArrayList<Long>();
        MessageService.initTopConvIndexList(topUnreadIds);
        boolean hasUnread = false;
        for (Long convLastId : topUnreadIds) {
            ConvVO convVO = getConversation(convLastId);
            if (!Utils.isNull(convVO) && convVO.getUnreadCount() > 0) {
                hasUnread = true;
            }
        }

        return hasUnread;
    }

    /**
     * 未读会话数量
     *
     * @return
     */
    public static int getConvHasUnread() {
        CopyOnWriteArrayList<Long> topUnreadIds = new CopyOnWriteArrayList<Long>();
        MessageService.initTopConvIndexList(topUnreadIds);

        int unreadNum = 0;
        boolean hasHello = false;
        for (Long convLastId : topUnreadIds) {
            ConvVO convVO = getConversation(convLastId);
            if (!Utils.isNull(convVO)) {
                int unreadCount = convVO.getUnreadCount();
                ConvType convType = convVO.getConvType();
                if (ConvType.STRANGER == convType) {
                    if (unreadCount > 0) {
                        hasHello = true;
                    }
                } else {
                    unreadNum += unreadCount;
                }
            }
        }

        if (unreadNum == 0 && hasHello) {
            unreadNum = -1;
        }

        return unreadNum;
    }

    /**
     * 未读会话数量
     *
     * @param ignoreConversationId 不计算指定的conversationId
     * @return
     */
    public static int getConvHasUnreadChatting(long ignoreConversationId) {
        CopyOnWriteArrayList<Long> topUnreadIds = new CopyOnWriteArrayList<Long>();
        MessageService.initTopConvIndexList(topUnreadIds);

        int unreadNum = 0;
        boolean hasHello = false;
        for (Long convLastId : topUnreadIds) {
            if (ignoreConversationId == convLastId) {
                continue;
            }
            ConvVO convVO = getConversation(convLastId);
            if (!Utils.isNull(convVO)) {
                int unreadCount = convVO.getUnreadCount();
                ConvType convType = convVO.getConvType();
                if (ConvType.STRANGER == convType) {
                    if (unreadCount > 0) {
                        hasHello = true;
                    }
                } else {
                    unreadNum += unreadCount;
                }
            }
        }

        if (unreadNum == 0 && hasHello) {
            unreadNum = -1;
        }

        return unreadNum;
    }

    /**
     * Only STRANGER fills the list; any other type leaves it empty.
     */
    protected static void initChildConvIndexList(CopyOnWriteArrayList<Long> topIds, ConvType convType) {
        topIds.clear();
        if (ConvType.STRANGER == convType) {
            CopyOnWriteArrayList<Long> tmpTops = getStrangerConvIndexList();
            topIds.addAll(tmpTops);
        }
    }

    protected static void updateChildTop(ConvType convType, long conversationId, ChatVO chatVO, String asFileId) {
        updateConversationWhenSendOrRecv(convType, conversationId, chatVO.getMsgId(), chatVO.getCtime(), asFileId, chatVO.getChatStatus(), chatVO.getChatDirection());
        setTopConversation(conversationId);
    }

    /**
     * Returns 0 for any type other than STRANGER.
     */
    protected static int getChildConvListNum(ConvType convType) {
        int stranger = 0;

        if (ConvType.STRANGER == convType) {
            stranger = getStrangerConvIndexList().size();
        }

        return stranger;
    }

    protected static void clearAllChildChat(ConvType convType) {
        CopyOnWriteArrayList<Long> tmpIndex = null;
        // For any other type tmpIndex stays null and nothing is removed.
        if (ConvType.STRANGER == convType) {
            tmpIndex = MessageCache.getStrangerConvIndexList();
        }

        if (!Utils.isEmptyCollection(tmpIndex)) {
            List<Long> allIndex = new ArrayList<Long>();
            allIndex.addAll(tmpIndex);
            for (Long conversationId : allIndex) {
                removeAllChatMessage(conversationId);
                removeConversation(conversationId, true);
            }
        }
    }

    /**
     * An id with no cached conversation does nothing.
     */
    public static void moveChildToTop(long conversationId) {
        ConvVO convVO = MessageService.getConversation(conversationId);

        if (!Utils.isNull(convVO)) {
            moveChildToTop(convVO.getConvType(), conversationId);
        }
    }

}
