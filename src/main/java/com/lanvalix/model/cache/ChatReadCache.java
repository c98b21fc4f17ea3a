/*
 * Tracks read receipts for received messages. Marking a message read updates its status through
 * MessageService, records it in memory and in ChatReadStore, and queues its id for reporting. A
 * sender takes unsent ids with fetchReadMsgIds, builds a payload with getReadJson, then passes the
 * outcome to removeWaitMsgIds. That call drops acknowledged ids or releases failed ones for the
 * next fetch. All state is static and shared by these calls.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.ChatReadPO;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.store.ChatReadStore;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 1. 消息回收 2. 消息回执机制
 *
 */
public class ChatReadCache {

    /**
     * Read record per message id, used to find each id's conversation when building the receipt
     * JSON.
     */
    private static HashMap<String, ChatReadPO> chatReads = new HashMap<String, ChatReadPO>();
    /**
     * Ids marked read whose receipt has not yet been acknowledged; they stay here until
     * removeWaitMsgIds reports success.
     */
    private static HashSet<String> loadReadIds = new HashSet<String>();
    /**
     * Ids already handed out by fetchReadMsgIds and still awaiting an outcome, so they are not
     * fetched twice.
     */
    private static HashSet<String> waitReadIds = new HashSet<String>();
	private static ChatReadStore chatReadStore = ChatReadStore.INSTANCE;

	/**
	 * 回执需要接收消息的回执
	 */
    protected static boolean saveSendMsgIds(long convId, List<String> msgIds) {
		boolean result = false;
		if (!Utils.isEmptyCollection(msgIds)) {
            for (String msgId : msgIds) {
                ChatVO chatVO = MessageService.getChatVO(msgId);
                if (Utils.isNull(chatVO)) {
					continue;
				}
                ChatDirection chatDirection = chatVO.getChatDirection();
				if (ChatDirection.RECV != chatDirection) {
					continue;
				}
                ChatStatus chatStatus = chatVO.getChatStatus();
				if (ChatStatus.RECV_UNREADED != chatStatus) {
					continue;
				}
                ChatType chatType = chatVO.getChatType();
				if (ChatType.VOICE == chatType || ChatType.VIDEO_FILE == chatType) {
					continue;
				}
                updateChatStatusRead(chatVO);
                result = true;
			}
		}
		return result;
	}

	/**
	 * 回执需要接收消息的回执
	 */
    protected static boolean saveSendMsgId(ChatVO vo) {
		boolean result = false;
		if (!Utils.isNull(vo)) {
            ChatDirection chatDirection = vo.getChatDirection();
            ChatStatus chatStatus = vo.getChatStatus();
			if (ChatDirection.RECV == chatDirection && ChatStatus.RECV_UNREADED == chatStatus) {
                updateChatStatusRead(vo);
                result = true;
			}
		}
		return result;
	}

	/**
	 * 回收信箱
	 */
	protected static synchronized HashSet<String> fetchReadMsgIds() {
		// Example: pending {a,b,c} with b in flight returns {a,c} and marks them in flight, so a
		// second call before removeWaitMsgIds returns an empty set.
		HashSet<String> msgIds = new HashSet<String>();
		msgIds.addAll(loadReadIds);
		msgIds.removeAll(waitReadIds);
		waitReadIds.addAll(msgIds);
		return msgIds;
	}

	/**
	 * 同一UID下的消息放在同一个列表中
	 */
	protected static String getReadJson(HashSet<String> msgIds) {
		HashMap<Long, List<String>> msgMap = new HashMap<Long, List<String>>();
		for (String msgId : msgIds) {
            ChatReadPO chatReadPO = chatReads.get(msgId);
			if (!Utils.isNull(chatReadPO)) {
                long convId = chatReadPO.getConvId();
                List<String> ids = msgMap.get(convId);
				if (Utils.isEmptyCollection(ids)) {
					ids = new ArrayList<String>();
                    msgMap.put(convId, ids);
				}
                ids.add(chatReadPO.getMsgId());
			}
		}

		List<String> jsonList = new ArrayList<String>();
		for (Long uid : (Set<Long>) msgMap.keySet()) {
			List<String> readIds = msgMap.get(uid);
			if (!Utils.isEmptyCollection(readIds)) {
				JsonBuilder json = new JsonBuilder();
				json.append("uid", uid.longValue());
				json.append("fromUid", MeService.getMeUid());
				json.appendStringList("msgId", readIds);
				jsonList.add(json.flip().toString());
			}
		}
		return jsonList.toString();
	}

	/**
	 * On failure the ids leave only the in-flight set, so they stay pending and the next fetch
	 * returns them again.
	 */
	public static void removeWaitMsgIds(boolean success, HashSet<String> recycleIds) {
        waitReadIds.removeAll(recycleIds);
		if (success) {
			loadReadIds.removeAll(recycleIds);
			chatReadStore.removeChatReadMsgIds(recycleIds);
		}
	}

	/**
	 * 更改消息APP状态为已读
	 */
	private static void updateChatStatusRead(ChatVO vo) {
        String msgId = vo.getMsgId();
		vo.setChatStatus(ChatStatus.RECV_READED);
		MessageService.updateChatStatus(vo);
        loadReadIds.add(msgId);
		ChatReadPO readPO = new ChatReadPO(msgId, vo.getConvId(), System.currentTimeMillis(), "");
        chatReads.put(msgId, readPO);
		chatReadStore.insertChatReadPO(readPO);
	}

	/**
	 * Reloads persisted records only when the pending set is empty, restoring both the ids and
	 * their conversation lookups.
	 */
	protected static HashSet<String> getLoadReadIds() {
		if (Utils.isEmptyCollection(loadReadIds)) {
			List<ChatReadPO> chatReadPOs = chatReadStore.queryChatReadPO();
			for (ChatReadPO po : chatReadPOs) {
				String msgId = po.getMsgId();
				loadReadIds.add(msgId);
                chatReads.put(msgId, po);
			}
		}
		return loadReadIds;
	}

	public static void clear() {
		loadReadIds.clear();
		waitReadIds.clear();
		chatReads.clear();
        chatReadStore.clear();
	}

}
