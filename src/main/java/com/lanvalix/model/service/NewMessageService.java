/*
 * Singleton that stores chat messages (MsgEntity) through MsgStorage and keeps one shared instance
 * per msgId in msgCache, plus ordered msgId lists for up to seven recently opened conversations.
 * Writes go through saveMessage or updateChatMessage, which persist a MessagePO and refresh the
 * cache, and new messages get ids from assignMsgId. Opening a conversation fills its list through
 * loadChatList; status changes by seq go to storage first and then to every cached entity of that
 * conversation. When the changed message is the conversation's last one, the change is copied onto
 * the ConvVO held by MessageService.
 */
package com.lanvalix.model.service;

import android.util.LruCache;
import android.view.View;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.store.MsgStorage;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages of the new socket (MsgEntity rows in MsgStorage), cached by msgId with ordered msgId
 * lists of recently opened conversations. Conversations are the same ConvVO list the old
 * MessageService keeps, so conversation calls go to it. msgIds are given here, counting on from
 * the largest stored one.
 */
public class NewMessageService {

    /**
     * Timestamp handed to msgStorage.queryMessagePO for the first page, instead of the timestamp
     * of an oldest loaded message.
     */
    private static final long QUERY_INIT = -1;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NewMessageService instance;

    private MsgStorage msgStorage = MsgStorage.getInstance();

    /**
     * One shared MsgEntity per msgId, so a status set on it is seen by every list showing that id;
     * entries leave only through the remove methods or clear.
     */
    private ConcurrentHashMap<Long, MsgEntity> msgCache = new ConcurrentHashMap<Long, MsgEntity>();

    /**
     * Holds at most seven conversations; a list evicted by the LRU is reloaded from storage by the
     * next initChatIndexList.
     */
    private LruCache<Long, CopyOnWriteArrayList<String>> chatListCache = new LruCache<Long, CopyOnWriteArrayList<String>>(7);

    /**
     * 0 means not yet read from storage; read and written only in the synchronized assignMsgId and
     * clear.
     */
    private long lastMsgId;

    public static NewMessageService getInstance() {
        if (instance == null) {
            synchronized (NewMessageService.class) {
                if (instance == null) {
                    instance = new NewMessageService();
                }
            }
        }
        return instance;
    }

    private NewMessageService() {
    }

    public synchronized void clear() {
        chatListCache.evictAll();
        chatListCache = new LruCache<Long, CopyOnWriteArrayList<String>>(7);
        msgCache.clear();
        // Resetting to 0 makes the next assignMsgId read the largest id from storage again.
        lastMsgId = 0;
        msgStorage.clear();
    }

    /* ---------------- messages ---------------- */

    public int getLastSeq(long convId) {
        return msgStorage.getLastSeq(convId);
    }

    public MsgEntity getMsgEntity(String msgId) {
        // An empty id gives null, and a non-numeric one gives null through the catch below.
        if (Utils.isEmptyString(msgId)) {
            return null;
        }
        MsgEntity msgEntity;
        try {
            msgEntity = msgCache.get(Long.parseLong(msgId));
        } catch (NumberFormatException e) {
            return null;
        }
        // On a cache miss the row is read from storage and parsed.
        if (Utils.isNull(msgEntity)) {
            MessagePO messagePO = msgStorage.getMessagePO(msgId);
            if (!Utils.isNull(messagePO)) {
                msgEntity = MsgEntity.parseFromMessagePO(messagePO);
                // putIfAbsent keeps one instance per id if another thread cached it meanwhile;
                // only a freshly cached copy that is still SENDING is turned into SEND_FAIL and
                // written back.
                MsgEntity cached = msgCache.putIfAbsent(msgEntity.msgId, msgEntity);
                if (!Utils.isNull(cached)) {
                    msgEntity = cached;
                } else if (ChatStatus.SENDING == msgEntity.status) {
                    msgEntity.status = ChatStatus.SEND_FAIL;
                    updateChatMessage(msgEntity);
                }
            }
        }
        return msgEntity;
    }

    public ChatVO getChatVO(String msgId) {
        MsgEntity msgEntity = getMsgEntity(msgId);
        if (Utils.isNull(msgEntity)) {
            return null;
        }
        ChatVO chatVO = msgEntity.toChatVO();
        if (!Utils.isNull(chatVO)) {
            SmilyService.setAllEmojiTextChat(chatVO);
        }
        return chatVO;
    }

    /**
     * Stores the message without touching the conversation list.
     */
    public void insertChatMessage(MsgEntity msgEntity) {
        saveMessage(msgEntity);
    }

    public void updateChatMessage(MsgEntity msgEntity) {
        // msgId is set on the PO explicitly before the update; the cache is refreshed even when
        // conversion gives null.
        MessagePO messagePO = msgEntity.toMessagePO();
        if (!Utils.isNull(messagePO)) {
            messagePO.setMsgId(msgEntity.msgId);
            msgStorage.updateChatMessagePO(messagePO);
        }
        msgCache.put(msgEntity.msgId, msgEntity);
    }

    /**
     * Saves a new status of a sent message; the conversation follows when it is its last message.
     */
    public void updateSendChatMessage(MsgEntity msgEntity) {
        // The row is saved first; the conversation status follows only if this msgId is its last
        // message id.
        updateChatMessage(msgEntity);
        updateConvStatus(msgEntity.convId, msgEntity.msgId, msgEntity.status);
    }

    public void recveChatMessage(ConvType convType, MsgEntity msgEntity, String abstractText) {
        saveMessage(msgEntity);
        updateChildTop(convType, msgEntity.convId, msgEntity, abstractText);
    }

    /**
     * Stores the whole batch; the conversation shows the batch's last message and counts each one.
     */
    public void recveChatMessages(ConvType convType, List<MsgEntity> msgEntities, String abstractText) {
        // A null or empty batch changes nothing.
        if (Utils.isEmptyCollection(msgEntities)) {
            return;
        }
        List<MessagePO> messagePOs = new ArrayList<MessagePO>();
        for (MsgEntity msgEntity : msgEntities) {
            // There is no known-id check here: each converted entity goes into the batch insert.
            // Ids are given in list order; with lastMsgId 41, three new entities get 42, 43 and
            // 44.
            assignMsgId(msgEntity);
            MessagePO messagePO = msgEntity.toMessagePO();
            if (!Utils.isNull(messagePO)) {
                messagePO.setMsgId(msgEntity.msgId);
                messagePOs.add(messagePO);
            }
            addToCache(msgEntity);
        }
        // One batch insert comes before any conversation update.
        msgStorage.insertChatMessagePO(messagePOs);
        for (MsgEntity msgEntity : msgEntities) {
            updateChildTop(convType, msgEntity.convId, msgEntity, abstractText);
        }
    }

    /**
     * A message that is sent again keeps its msgId and row.
     */
    public void sendChatMessage(ConvType convType, MsgEntity msgEntity, String abstractText) {
        saveMessage(msgEntity);
        // Moves the conversation to the top before its preview is set to this message.
        MessageService.moveChildToTop(msgEntity.convId);
        updateChildTop(convType, msgEntity.convId, msgEntity, abstractText);
    }

    public void updateChildTop(ConvType convType, long convId, MsgEntity msgEntity, String abstractText) {
        // A no-op when saving already gave the message an id; otherwise it gives one before the
        // ChatVO is built.
        assignMsgId(msgEntity);
        ChatVO chatVO = msgEntity.toChatVO();
        if (!Utils.isNull(chatVO)) {
            MessageService.updateChildTop(convType, convId, chatVO, abstractText);
        }
    }

    /**
     * True when a message with the same conversation and seq is already stored.
     */
    public boolean checkMsgRecur(MsgEntity msgEntity) {
        // filterRecurMsg removes stored messages from the list and returns them, so a non-empty
        // result means this one is a duplicate.
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        list.add(msgEntity);
        return !Utils.isEmptyCollection(msgStorage.filterRecurMsg(list));
    }

    /**
     * Removes the already stored messages from the list and returns them.
     */
    public List<MsgEntity> filterRecurMsg(List<MsgEntity> msgEntities) {
        return msgStorage.filterRecurMsg(msgEntities);
    }

    public void initChatIndexList(long convId, CopyOnWriteArrayList<String> chatIndexList) {
        // The caller's list is cleared first; it is a copy, separate from the cached list that
        // addToCache appends to.
        chatIndexList.clear();
        CopyOnWriteArrayList<String> cacheIndexList = chatListCache.get(convId);
        // An empty cached list is treated like a missing one, so a conversation with no messages
        // queries storage each time.
        if (Utils.isEmptyCollection(cacheIndexList)) {
            cacheIndexList = loadChatList(convId, QUERY_INIT);
            chatListCache.put(convId, cacheIndexList);
        }
        chatIndexList.addAll(cacheIndexList);
    }

    /**
     * Prepends the page of messages older than the first loaded one of the open conversation.
     */
    public void historyChatIndexList(long convId, CopyOnWriteArrayList<String> chatIndexList) {
        // Only the open conversation pages back; other calls do nothing.
        if (isThisConv(convId)) {
            CopyOnWriteArrayList<String> cacheIndexList = chatListCache.get(convId);
            if (!Utils.isEmptyCollection(cacheIndexList)) {
                // The first id is the oldest loaded message, and its timestamp is the cursor. With
                // cached [12, 13, 14] and an older page [9, 10, 11], the list becomes 9 to 14. If
                // that entity cannot be found, nothing is loaded.
                MsgEntity first = getMsgEntity(cacheIndexList.get(0));
                if (!Utils.isNull(first)) {
                    cacheIndexList.addAll(0, loadChatList(convId, first.timestamp));
                    chatIndexList.clear();
                    chatIndexList.addAll(cacheIndexList);
                }
            }
        }
    }

    public void removeChatMessage(long convId, String msgId) {
        CopyOnWriteArrayList<String> chatList = chatListCache.get(convId);
        // Acts only on ids in the loaded list; an id outside it is left in storage and cache.
        if (!Utils.isNull(chatList) && chatList.contains(msgId)) {
            long id = Long.parseLong(msgId);
            msgStorage.removeChatMessagePO(id);
            chatList.remove(msgId);
            msgCache.remove(id);
        }
    }

    /**
     * Also blanks the conversation preview.
     */
    public synchronized void removeAllChatMessage(long convId) {
        CopyOnWriteArrayList<String> chatList = chatListCache.get(convId);
        if (!Utils.isNull(chatList)) {
            for (String msgId : chatList) {
                // The cached list's ids are dropped first; the loop over loadedMessages then
                // catches entities of this conversation cached through getMsgEntity but not in the
                // list.
                msgCache.remove(Long.parseLong(msgId));
            }
            chatListCache.remove(convId);
        }
        msgStorage.removeAllChatMessagePO(convId);
        for (MsgEntity msgEntity : loadedMessages(convId)) {
            msgCache.remove(msgEntity.msgId);
        }

        ConvVO convVO = getConversation(convId);
        if (!Utils.isNull(convVO)) {
            // The preview becomes a single space, as in fixConvLastMsg.
            convVO.setLastUpdateMessage(" ");
            MessageService.updateConvVO(convVO);
        }
    }

    /**
     * Conversation 30000 is kept.
     */
    public void clearAllChatMessage() {
        // getConvs is a snapshot, so removing conversations inside the loop does not disturb it.
        for (Long convId : getConvs()) {
            if (convId != 30000L) {
                removeConversation(convId, true);
            }
        }
    }

    /**
     * Sent messages up to seq become RECV_UNREADED (delivered); returns the ids of the loaded
     * ones that changed.
     */
    public List<Long> msgStatusToRecvUnRead(long convId, int seq) {
        // Storage is updated for every matching row; a seq of 0 or less skips the in-memory pass.
        // With seq 5, loaded sent SEND_SUCC messages with seq 3 and 5 change, but one with seq 6
        // does not.
        msgStorage.updateSendMsgToRecvUnreaded(convId, seq);
        List<Long> ids = new ArrayList<Long>();
        if (seq > 0) {
            for (MsgEntity msgEntity : loadedMessages(convId)) {
                // Only SEND_SUCC moves; SENDING, SEND_FAIL and already-read messages are left
                // alone.
                if (ChatDirection.SEND == msgEntity.direction && ChatStatus.SEND_SUCC == msgEntity.status && msgEntity.seq <= seq) {
                    msgEntity.status = ChatStatus.RECV_UNREADED;
                    ids.add(msgEntity.msgId);
                    updateConvStatus(convId, msgEntity.msgId, msgEntity.status);
                }
            }
        }
        return ids;
    }

    /**
     * Sent messages up to seq become SEND_READED; returns the ids of the loaded ones that changed.
     */
    public List<Long> msgStatusToSendRead(long convId, int seq) {
        msgStorage.updateSendMsgToSendReaded(convId, seq);
        List<Long> ids = new ArrayList<Long>();
        if (seq > 0) {
            for (MsgEntity msgEntity : loadedMessages(convId)) {
                // Unlike msgStatusToRecvUnRead, delivered RECV_UNREADED messages are promoted as
                // well.
                if (ChatDirection.SEND == msgEntity.direction
                        && (ChatStatus.SEND_SUCC == msgEntity.status || ChatStatus.RECV_UNREADED == msgEntity.status)
                        && msgEntity.seq <= seq) {
                    msgEntity.status = ChatStatus.SEND_READED;
                    ids.add(msgEntity.msgId);
                    updateConvStatus(convId, msgEntity.msgId, msgEntity.status);
                }
            }
        }
        return ids;
    }

    /**
     * Received messages up to the given one are read; voice stays RECV_VOICE_UNREADED until
     * played.
     */
    public void updateRecvMsgStatusToRecvRead(long convId, MsgEntity msgEntity) {
        if (Utils.isNull(msgEntity)) {
            return;
        }
        // Storage does its own update, so the loop below only changes the cached copies, without
        // writing them back or touching the conversation.
        msgStorage.updateRecvMsgToRecvRead(convId, msgEntity);
        for (MsgEntity loaded : loadedMessages(convId)) {
            if (ChatDirection.RECV == loaded.direction && ChatStatus.RECV_UNREADED == loaded.status && loaded.seq <= msgEntity.seq) {
                // A received voice message at or below the seq becomes RECV_VOICE_UNREADED, and
                // any other type becomes RECV_READED.
                loaded.status = ChatType.VOICE == loaded.msgType ? ChatStatus.RECV_VOICE_UNREADED : ChatStatus.RECV_READED;
            }
        }
    }

    /**
     * A played voice message becomes RECV_READED and its unread mark is hidden.
     */
    public void updateVoiceMsgToRead(String msgId, View stateView) {
        // Goes through getMsgEntity so the shared cached instance changes; the view is hidden only
        // when the status actually changed.
        MsgEntity msgEntity = getMsgEntity(msgId);
        if (!Utils.isNull(msgEntity) && ChatDirection.RECV == msgEntity.direction
                && (ChatStatus.RECV_UNREADED == msgEntity.status || ChatStatus.RECV_VOICE_UNREADED == msgEntity.status)) {
            msgEntity.status = ChatStatus.RECV_READED;
            updateChatMessage(msgEntity);
            if (!Utils.isNull(stateView)) {
                stateView.setVisibility(View.GONE);
            }
        }
    }

    /* ---------------- conversations ---------------- */

    public ConvVO getConversation(long convId) {
        return MessageService.getConversation(convId);
    }

    public void updateConvVO(ConvVO convVO) {
        MessageService.updateConvVO(convVO);
    }

    public boolean isThisConv(long convId) {
        return MessageService.isThisConv(convId);
    }

    public void onResumeChatActivity(long convId) {
        MessageService.onResumeChatActivity(convId);
    }

    public void onPauseChatActivity() {
        MessageService.onPauseChatActivity();
    }

    public void updateConvToZero(long convId) {
        MessageService.updateConvToZero(convId);
    }

    public void updateAllConvToZero() {
        MessageService.updateAllConvToZero();
    }

    public void updateConvMarkToUnread(long convId) {
        MessageService.updateConvMarkToUnread(convId);
    }

    public void initTopConvIndexList(CopyOnWriteArrayList<Long> topIds) {
        MessageService.initTopConvIndexList(topIds);
    }

    public void initChildConvIndexList(CopyOnWriteArrayList<Long> ids, ConvType convType) {
        MessageService.initChildConvIndexList(ids, convType);
    }

    public int getChildConvListNum(ConvType convType) {
        return MessageService.getChildConvListNum(convType);
    }

    public void moveChildToTop(long convId) {
        MessageService.moveChildToTop(convId);
    }

    public int getConvHasUnread() {
        return MessageService.getConvHasUnread();
    }

    public int getConvHasUnreadChatting(long convId) {
        return MessageService.getConvHasUnreadChatting(convId);
    }

    /**
     * Removing the STRANGER folder also drops the messages of the stranger conversations in it.
     */
    public void removeConversation(long convId, boolean removeChat) {
        ConvVO convVO = getConversation(convId);
        // An unknown conversation is left untouched, even when removeChat is true.
        if (Utils.isNull(convVO)) {
            return;
        }
        if (removeChat) {
            removeAllChatMessage(convId);
        }
        // The strangers' messages are removed here; MessageService is then told not to remove
        // chats (false), because that was done above.
        if (ConvType.STRANGER == convVO.getConvType()) {
            CopyOnWriteArrayList<Long> strangerIds = new CopyOnWriteArrayList<Long>();
            initChildConvIndexList(strangerIds, ConvType.STRANGER);
            for (Long strangerId : strangerIds) {
                removeAllChatMessage(strangerId);
            }
        }
        MessageService.removeConversation(convId, false);
    }

    public void clearAllChildChat(ConvType convType) {
        // Collects the children first, then removes each conversation together with its messages.
        CopyOnWriteArrayList<Long> childIds = new CopyOnWriteArrayList<Long>();
        initChildConvIndexList(childIds, convType);
        for (Long convId : childIds) {
            removeConversation(convId, true);
        }
    }

    /**
     * Ids of all conversations, top list first, then strangers.
     */
    public List<Long> getConvs() {
        CopyOnWriteArrayList<Long> topIds = new CopyOnWriteArrayList<Long>();
        initTopConvIndexList(topIds);
        CopyOnWriteArrayList<Long> strangerIds = new CopyOnWriteArrayList<Long>();
        initChildConvIndexList(strangerIds, ConvType.STRANGER);
        // The top list comes first, then STRANGER children, the order clearAllChatMessage walks.
        List<Long> convIds = new ArrayList<Long>(topIds);
        convIds.addAll(strangerIds);
        return convIds;
    }

    /**
     * Points the conversation at its real last message (for the STRANGER folder, the first
     * stranger's); with none left the preview becomes a single space.
     */
    public MsgEntity fixConvLastMsg(long convId) {
        ConvVO convVO = getConversation(convId);
        MsgEntity last = null;
        if (!Utils.isNull(convVO)) {
            // Defaults to the conversation itself; for the STRANGER folder it is the first child,
            // or the folder itself when it has no children.
            long lastConvId = convId;
            if (ConvType.STRANGER == convVO.getConvType()) {
                CopyOnWriteArrayList<Long> strangerIds = new CopyOnWriteArrayList<Long>();
                initChildConvIndexList(strangerIds, ConvType.STRANGER);
                if (!strangerIds.isEmpty()) {
                    lastConvId = strangerIds.get(0);
                }
            }

            last = getConvLastMsg(lastConvId);
            if (Utils.isNull(last)) {
                convVO.setLastUpdateMessage(" ");
            } else {
                // The id is stored as a String, which is why updateConvStatus compares string
                // forms.
                convVO.setLastMessageId(String.valueOf(last.msgId));
                convVO.setLastUpdateStatus(last.status);
            }
            MessageService.updateConvVO(convVO);
        }
        return last;
    }

    /* ---------------- helpers ---------------- */

    private MsgEntity getConvLastMsg(long convId) {
        // For an unloaded conversation the last row comes from storage and is parsed without being
        // cached; a loaded one uses its list's last id.
        CopyOnWriteArrayList<String> chatList = chatListCache.get(convId);
        if (Utils.isNull(chatList)) {
            MessagePO messagePO = msgStorage.getConvLastMessagePO(convId);
            return Utils.isNull(messagePO) ? null : MsgEntity.parseFromMessagePO(messagePO);
        }
        return chatList.isEmpty() ? null : getMsgEntity(chatList.get(chatList.size() - 1));
    }

    private synchronized void assignMsgId(MsgEntity msgEntity) {
        // 0 marks an unassigned message. The first call reads the largest stored id, so with 100
        // stored the next message gets 101.
        if (msgEntity.msgId == 0) {
            if (lastMsgId == 0) {
                lastMsgId = msgStorage.getLastMsgId();
            }
            msgEntity.msgId = ++lastMsgId;
        }
    }

    /**
     * Inserts a new message, or updates it when its msgId is already known.
     */
    private void saveMessage(MsgEntity msgEntity) {
        // Known means a non-zero id found in cache or storage; such a message is updated and is
        // not appended to the loaded list again.
        boolean known = msgEntity.msgId != 0 && !Utils.isNull(getMsgEntity(String.valueOf(msgEntity.msgId)));
        if (known) {
            updateChatMessage(msgEntity);
            return;
        }
        assignMsgId(msgEntity);
        MessagePO messagePO = msgEntity.toMessagePO();
        if (!Utils.isNull(messagePO)) {
            messagePO.setMsgId(msgEntity.msgId);
            msgStorage.insertChatMessagePO(messagePO);
        }
        addToCache(msgEntity);
    }

    private void addToCache(MsgEntity msgEntity) {
        msgCache.put(msgEntity.msgId, msgEntity);
        CopyOnWriteArrayList<String> chatList = chatListCache.get(msgEntity.convId);
        String msgId = String.valueOf(msgEntity.msgId);
        // The id is appended only when the conversation's list is loaded and lacks it; an unloaded
        // conversation sees the message in its next load from storage.
        if (!Utils.isNull(chatList) && !chatList.contains(msgId)) {
            chatList.add(msgId);
        }
    }

    private void updateConvStatus(long convId, long msgId, ChatStatus status) {
        ConvVO convVO = getConversation(convId);
        // Only the conversation's last message changes its shown status.
        if (!Utils.isNull(convVO) && String.valueOf(msgId).equals(convVO.getLastMessageId())) {
            convVO.setLastUpdateStatus(status);
            MessageService.updateConvVO(convVO);
        }
    }

    /**
     * Messages still SENDING from an earlier run are turned into SEND_FAIL. A message of this run
     * keeps its cached copy: the stored row is written later and may still show an older status.
     */
    private CopyOnWriteArrayList<String> loadChatList(long convId, long timestamp) {
        CopyOnWriteArrayList<String> chatList = new CopyOnWriteArrayList<String>();
        // timestamp is QUERY_INIT for the first page or the oldest loaded message's timestamp for
        // history.
        for (MessagePO messagePO : msgStorage.queryMessagePO(convId, timestamp)) {
            MsgEntity msgEntity = MsgEntity.parseFromMessagePO(messagePO);
            chatList.add(String.valueOf(msgEntity.msgId));
            // A fresh entity goes into the cache, and if it is still SENDING it is marked
            // SEND_FAIL and saved; an already cached one wins and its status is left as is.
            if (msgCache.putIfAbsent(msgEntity.msgId, msgEntity) == null && ChatStatus.SENDING == msgEntity.status) {
                msgEntity.status = ChatStatus.SEND_FAIL;
                updateChatMessage(msgEntity);
            }
        }
        return chatList;
    }

    /**
     * The cached messages of the conversation, also those of a list not (or no longer) loaded: a
     * status change must reach every copy that a screen may show.
     */
    private List<MsgEntity> loadedMessages(long convId) {
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        // Scans the whole cache, so the cost grows with every message cached across all
        // conversations.
        for (MsgEntity msgEntity : msgCache.values()) {
            if (msgEntity.convId == convId) {
                list.add(msgEntity);
            }
        }
        return list;
    }
}
