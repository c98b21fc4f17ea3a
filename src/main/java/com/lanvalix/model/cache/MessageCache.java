/*
 * Keeps in-memory copies of conversations and chat messages in front of ConversationStore and
 * ChatMessageStore. A miss reads through to the store, and creates, updates and removes write
 * through to it. Conversation ids sit in two ordered index lists: one for top-level conversations
 * and one for STRANGER_SINGLE conversations. Each list is filled from the store the first time it
 * is found empty. Per-conversation lists of message ids live in a small LruCache and point into
 * chatCache, which holds the ChatVO objects. The open chat screen's id, set on resume and cleared
 * on pause, decides whether received messages raise a conversation's unread count.
 */
package com.lanvalix.model.cache;

import android.util.LruCache;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.po.ChatMessagePO;
import com.lanvalix.model.po.ConversationPO;
import com.lanvalix.model.store.ChatMessageStore;
import com.lanvalix.model.store.ConversationStore;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.UMengBasicChat;
import com.lanvalix.model.vo.message.UpdateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCache {

	/**
	 * Passed as the ctime to loadChatList on first open, while older pages pass the ctime of the
	 * first cached message.
	 */
	private static final long QUERY_INIT = -1;

	/**
	 * Message id to ChatVO, shared by all conversations; entries are removed only per message, per
	 * conversation or by clear.
	 */
	private static ConcurrentHashMap<String, ChatVO> chatCache = new ConcurrentHashMap<String, ChatVO>();

	/**
	 * Conversation id to ConvVO; getConversation fills it from the store on a miss, and the update
	 * methods mutate and re-put the same objects.
	 */
	private static ConcurrentHashMap<Long, ConvVO> convCache = new ConcurrentHashMap<Long, ConvVO>();

	/**
	 * Ordered top-level conversation ids; null until first read or after clear, created and filled
	 * by getTopConvIndexList, and setTopConversation moves an id to index 0.
	 */
	private static CopyOnWriteArrayList<Long> topConvIndexList;

	/**
	 * Ordered STRANGER_SINGLE conversation ids, created and filled the same way by
	 * getChildConvIndexList.
	 */
	private static CopyOnWriteArrayList<Long> strangerConvIndexList;

	/**
	 * Message id lists for at most seven conversations; once a list is evicted, insertChatMessage
	 * skips it and initChatIndexList reloads it from the store on next open.
	 */
	private static LruCache<Long, CopyOnWriteArrayList<String>> chatListCache = new LruCache<Long, CopyOnWriteArrayList<String>>(7);

	/**
	 * Id of the conversation shown on screen, or 0 when none; read only through isThisConv.
	 */
	private static long currentConvId;

	private static ConversationStore convStore = ConversationStore.INSTANCE;

	private static ChatMessageStore chatStore = ChatMessageStore.INSTANCE;

	/**
	 * The index lists become null so the next read rebuilds them, here from stores that are
	 * emptied too.
	 */
	public static void clear() {
		chatListCache.evictAll();
		chatListCache = new LruCache<Long, CopyOnWriteArrayList<String>>(7);
		chatCache.clear();
		convCache.clear();
		topConvIndexList = null;
		strangerConvIndexList = null;
		currentConvId = 0;
		convStore.clear();
		chatStore.clear();
	}

	/**
	 * Both lists are copied into one list first, so the loop walks a fixed snapshot while each
	 * conversation is saved.
	 */
	public static void updateAllConvToZero() {
		CopyOnWriteArrayList<Long> topConvIds = getTopConvIndexList();
		CopyOnWriteArrayList<Long> strangerConvIds = getStrangerConvIndexList();
		List<Long> allIds = new ArrayList<Long>();
		allIds.addAll(topConvIds);
		allIds.addAll(strangerConvIds);
		for (Long id : allIds) {
			updateConvToZero(id);
		}
	}

	/**
	 * Only a conversation with zero unread changes: it gets an unread count of 1, a fresh update
	 * time and a move to the head of its list, so one already showing unread messages keeps its
	 * count.
	 */
	public static void updateConvMarkToUnread(long convId) {
		ConvVO conv = getConversation(convId);
		if (!Utils.isNull(conv) && conv.getUnreadCount() == 0) {
			conv.setUnreadCount(1);
			conv.setLastUpdateTime(System.currentTimeMillis());
			updateConversation(conv);
			setTopConversation(convId);
		}
	}

	public static void onResumeChatActivity(long convId) {
		currentConvId = convId;
	}

	public static void onPauseChatActivity() {
		currentConvId = 0;
	}

	/**
	 * An empty result is still cached as an empty list; because the check treats empty like
	 * absent, an empty conversation queries the store again on each open.
	 */
	public static void initChatIndexList(long convId, final CopyOnWriteArrayList<String> chatIndexList) {
		// Cleared first so the caller's list mirrors the cache exactly, never a mix of old and new
		// ids.
		chatIndexList.clear();
		CopyOnWriteArrayList<String> cacheIndexList = chatListCache.get(convId);
		if (Utils.isEmptyCollection(cacheIndexList)) {
			cacheIndexList = new CopyOnWriteArrayList<String>();
			CopyOnWriteArrayList<String> newIndexList = loadChatList(convId, QUERY_INIT);
			if (!Utils.isEmptyCollection(newIndexList)) {
				cacheIndexList.addAll(newIndexList);
			}
			chatListCache.put(convId, cacheIndexList);
		}
		chatIndexList.addAll(cacheIndexList);
	}

	/**
	 * Works only while the conversation is the open one and its list is cached: the first cached
	 * message's ctime bounds the query, the older page is put in front, and the caller's list is
	 * replaced with the whole cached list.
	 */
	public static void historyChatIndexList(long convId, final CopyOnWriteArrayList<String> chatIndexList) {
		if (isThisConv(convId)) {
			CopyOnWriteArrayList<String> cacheIndexList = chatListCache.get(convId);
			if (!Utils.isEmptyCollection(cacheIndexList)) {
				ChatVO first = getChatVO(cacheIndexList.get(0));
				if (!Utils.isNull(first)) {
					CopyOnWriteArrayList<String> newIndexList = loadChatList(convId, first.getCtime());
					cacheIndexList.addAll(0, newIndexList);
					chatIndexList.clear();
					chatIndexList.addAll(cacheIndexList);
				}
			}
		}
	}

	/**
	 * ----------------------------------------------
	 * 单聊、带你玩、群聊、链接、订阅消息
	 * ----------------------------------------------
	 */
	protected static synchronized CopyOnWriteArrayList<Long> getTopConvIndexList() {

		// Loading runs when the list is null or empty, so a list still empty after loading queries
		// the store on every call; conversations already in convCache keep their cached object.
		if (Utils.isEmptyCollection(topConvIndexList)) {
			if (Utils.isNull(topConvIndexList)) {
				topConvIndexList = new CopyOnWriteArrayList<Long>();
			}
			List<ConversationPO> poList = convStore.queryTopConversationPO();
			if (!Utils.isNull(poList)) {
				for (ConvVO vo : convPO2VO(poList)) {
					long convId = vo.getConvId();
					topConvIndexList.add(convId);
					if (Utils.isNull(convCache.get(convId))) {
						convCache.put(convId, vo);
					}
				}
			}
		}
		return topConvIndexList;
	}

	/**
	 * Finds or creates the conversation, rechecking under the class lock before creating one with
	 * unread 0 and new ConvSettings, then writes the last message, id, time and status and saves
	 * it.
	 */
	protected static void updateConversationWhenSendOrRecv(ConvType convType, long convId, String msgId, long updateTime,
			String lastMessage, ChatStatus status, ChatDirection direction) {
		ConvVO conv = getConversation(convId);
		if (Utils.isNull(conv)) {
			synchronized (MessageCache.class) {
				conv = getConversation(convId);
				if (Utils.isNull(conv)) {
					synchronized (MessageCache.class) {
						conv = new ConvVO(convId, convType, msgId, updateTime, lastMessage, 0, status, new ConvSettings(), "{}");
						createConversation(conv);
						UMengBasicChat.onCreateConv(convId, convType, direction);
					}
				}
			}
		}
		conv.setLastUpdateMessage(lastMessage);
		conv.setLastMessageId(msgId);
		conv.setLastUpdateTime(updateTime);
		conv.setLastUpdateStatus(status);
		// unread grows only for received messages outside the open conversation
		if (!isThisConv(convId) && direction != ChatDirection.SEND) {
			// Example: a received message for conversation 5 while conversation 9 is open takes
			// its unread count from 2 to 3.
			conv.setUnreadCount(conv.getUnreadCount() + 1);
		} else {
			// A sent message, or any message while this conversation is open, resets unread to 0.
			conv.setUnreadCount(0);
		}
		updateConversation(conv);
	}

	/**
	 * Appends the id to the end of the matching list if absent; types other than these six are
	 * ignored. The getter runs first so the static list exists before add is called on it.
	 */
	protected static void addConv(final long convId, final ConvType convType) {
		if (ConvType.SINGLE == convType
				|| ConvType.STRANGER == convType
				|| ConvType.GROUP == convType
				|| ConvType.LINK_PAGE == convType
				|| ConvType.SUBSCRIPTION_SINGLE == convType) {
			if (!MessageCache.getTopConvIndexList().contains(convId)) {
				topConvIndexList.add(convId);
			}
		} else if (ConvType.STRANGER_SINGLE == convType) {
			if (!getStrangerConvIndexList().contains(convId)) {
				strangerConvIndexList.add(convId);
			}
		}
	}

	/**
	 * Turns a STRANGER_SINGLE conversation into a SINGLE one: the type is saved, the id leaves the
	 * stranger list and goes to the head of the top list. Other types change nothing.
	 */
	protected static void moveChildToTop(ConvType convType, long convId) {
		if (ConvType.STRANGER_SINGLE == convType) {
			ConvVO conv = getConversation(convId);

			/*
			 * 陌生人:刷新主会话
			 */
			CopyOnWriteArrayList<Long> convStrangerList = getStrangerConvIndexList();
			// When this id heads a stranger list of more than one id, conversation 35000 gets an
			// empty last message text and is saved.
			if (convStrangerList.size() > 1 && convStrangerList.get(0) == convId) {
				ConvVO convStranger = getConversation(35000L);
				if (!Utils.isNull(convStranger)) {
					convStranger.setLastUpdateMessage("");
					updateConversation(convStranger);
				}
			}

			if (!Utils.isNull(conv) && conv.getConvType() == ConvType.STRANGER_SINGLE) {
				// The type must change before setTopConversation, which picks the list from the
				// conversation's current type, so the id lands in the top list.
				conv.setConvType(ConvType.SINGLE);
				updateConversation(conv);
				if (getStrangerConvIndexList().contains(convId)) {
					// The long argument boxes to Long, so remove(Object) runs and deletes by
					// value, not by index.
					strangerConvIndexList.remove(convId);
				}

				setTopConversation(convId);
				UMengBasicChat.onChangeConv(convId, conv.getConvType());
			}
		}
	}

	/**
	 * Moves a conversation to the head of its list; an absent id is appended at the end by addConv
	 * instead. Zero ids, unknown conversations and other types are ignored. Example: top list [4,
	 * 7, 9] with convId 9 becomes [9, 4, 7].
	 */
	protected static synchronized void setTopConversation(long convId) {
		if (!Utils.isZeroLong(convId)) {
			ConvVO conv = getConversation(convId);
			if (!Utils.isNull(conv)) {
				ConvType convType = conv.getConvType();
				if (ConvType.SINGLE == convType
						|| ConvType.GROUP == convType
						|| ConvType.STRANGER == convType
						|| ConvType.LINK_PAGE == convType
						|| ConvType.SUBSCRIPTION_SINGLE == convType) {

					// A list still empty after loading is left untouched, so the id is not added
					// on this path.
					if (!Utils.isEmptyCollection(getTopConvIndexList())) {
						int index = topConvIndexList.indexOf(convId);
						if (index == -1) {
							addConv(convId, convType);
						} else if (index > 0) {
							// Remove then insert at 0; the boxed argument makes remove delete by
							// value.
							topConvIndexList.remove(convId);
							topConvIndexList.add(0, convId);
						}
					}
				} else if (ConvType.STRANGER_SINGLE == convType) {

					if (!Utils.isEmptyCollection(getStrangerConvIndexList())) {
						int index = strangerConvIndexList.indexOf(convId);
						if (index == -1) {
							addConv(convId, convType);
						} else if (index > 0) {
							strangerConvIndexList.remove(convId);
							strangerConvIndexList.add(0, convId);
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes the conversation from store and cache, optionally with its messages, and drops its
	 * id from the list matching its type; an unknown id changes nothing.
	 */
	public static synchronized void removeConversation(long convId, boolean removeChat) {
		ConvVO conv = getConversation(convId);
		if (!Utils.isNull(conv)) {
			ConvType convType = conv.getConvType();
			convStore.removeConversationPO(convId);
			convCache.remove(convId);

			if (removeChat) {
				removeAllChatMessage(convId);
			}

			if (ConvType.SINGLE == convType
					|| ConvType.GROUP == convType
					|| ConvType.STRANGER == convType
					|| ConvType.LINK_PAGE == convType
					|| ConvType.SUBSCRIPTION_SINGLE == convType) {
				if (getTopConvIndexList().contains(convId)) {
					topConvIndexList.remove(convId);
				}
			} else if (ConvType.STRANGER_SINGLE == convType) {
				if (getStrangerConvIndexList().contains(convId)) {
					strangerConvIndexList.remove(convId);
				}
			}

			// Removing a STRANGER conversation also deletes each conversation in the stranger list
			// with its messages, whatever removeChat says, then empties that list.
			if (ConvType.STRANGER == convType) {
				CopyOnWriteArrayList<Long> strangerIds = getStrangerConvIndexList();
				for (long strangerId : strangerIds) {
					Object obj = getConversation(strangerId);
					if (!Utils.isNull(obj)) {
						convStore.removeConversationPO(strangerId);
						convCache.remove(strangerId);
						removeAllChatMessage(strangerId);
					}
				}
				strangerIds.clear();
			}

			// Resetting the open id stops isThisConv from matching a deleted conversation.
			if (isThisConv(convId)) {
				currentConvId = 0;
			}

		}
	}

	public static void updateConvToZero(long convId) {
		ConvVO conv = getConversation(convId);
		// Saves only when the count is non-zero, so read conversations cause no store write.
		if (!Utils.isNull(conv) && conv.getUnreadCount() != 0) {
			conv.setUnreadCount(0);
			updateConversation(conv);
		}
	}

	/**
	 * ----------------------------------------------
	 * 只做陌生人的数据管理
	 * ----------------------------------------------
	 */
	private static synchronized CopyOnWriteArrayList<Long> getChildConvIndexList(ConvType parentType) {
		// Only STRANGER has a child list; any other parent gets a new empty list that is not kept,
		// so adding to it changes no state.
		if (ConvType.STRANGER == parentType) {
			if (Utils.isEmptyCollection(strangerConvIndexList)) {
				if (Utils.isNull(strangerConvIndexList)) {
					strangerConvIndexList = new CopyOnWriteArrayList<Long>();
				}
				List<ConversationPO> poList = convStore.queryChildConversationPO(ConvType.STRANGER_SINGLE);
				if (!Utils.isNull(poList)) {
					for (ConvVO vo : convPO2VO(poList)) {
						long convId = vo.getConvId();
						strangerConvIndexList.add(convId);
						if (Utils.isNull(convCache.get(convId))) {
							convCache.put(convId, vo);
						}
					}
				}
			}
			return strangerConvIndexList;
		} else {
			return new CopyOnWriteArrayList<Long>();
		}
	}

	/**
	 * ----------------------------------------------
	 * 获取陌生人会话
	 * ----------------------------------------------
	 */
	protected static CopyOnWriteArrayList<Long> getStrangerConvIndexList() {
		return getChildConvIndexList(ConvType.STRANGER);
	}

	protected static void createConversation(ConvVO conv) {
		// Inserts only when no conversation with that id is found in cache or store, checking
		// again under the class lock before writing store, cache and index list.
		if (Utils.isNull(getConversation(conv.getConvId()))) {
			synchronized (MessageCache.class) {
				if (Utils.isNull(getConversation(conv.getConvId()))) {
					synchronized (MessageCache.class) {
						convStore.insertConversationPO(conv.toConversationPO());
						convCache.put(conv.getConvId(), conv);
						addConv(conv.getConvId(), conv.getConvType());
					}
				}
			}
		}
	}

	public static ConvVO getConversation(long convId) {
		// 会话缓存中没有，数据库里面查询并缓存
		ConvVO vo = convCache.get(convId);
		// On a cache miss the store row becomes a new cached ConvVO; null is returned when neither
		// has it.
		if (Utils.isNull(vo)) {
			ConversationPO po = convStore.getConversationPO(convId);
			if (!Utils.isNull(po)) {
				vo = new ConvVO(po);
				convCache.put(convId, vo);
			}
		}
		return vo;
	}

	protected static void updateConversation(final ConvVO vo) {
		// Store first, then the cache entry is replaced by this object, so later lookups return
		// it.
		convStore.updateConversationPO(vo.toConversationPO());
		convCache.put(vo.getConvId(), vo);
	}

	public static void updateConvVO(final ConvVO vo) {
		if (!Utils.isNull(vo)) {
			ConvVO dbConv = getConversation(vo.getConvId());
			// Like updateConversation, but inserts into the store when no conversation is found;
			// null input is ignored.
			if (Utils.isNull(dbConv)) {
				convStore.insertConversationPO(vo.toConversationPO());
			} else {
				convStore.updateConversationPO(vo.toConversationPO());
			}
			convCache.put(vo.getConvId(), vo);
		}
	}

	/**
	 * Re-derives a conversation's last message and returns it, or null. For a STRANGER
	 * conversation the first id of the stranger list is used instead. With no message the text
	 * becomes a single space; otherwise only the id and status are copied, not the text.
	 */
	public static ChatVO fixConvLastMsg(long convId) {
		ConvVO convVo = getConversation(convId);
		ChatVO vo = null;
		if (!Utils.isNull(convVo)) {
			ConvType convType = convVo.getConvType();
			if (convType == ConvType.STRANGER) {
				CopyOnWriteArrayList<Long> strangerConvs = getStrangerConvIndexList();
				if (strangerConvs != null && !strangerConvs.isEmpty()) {
					convId = strangerConvs.get(0);
				}
			}

			vo = getConvLastMsg(convId);
			if (Utils.isNull(vo)) {
				convVo.setLastUpdateMessage(" ");
				updateConversation(convVo);
			} else {
				convVo.setLastMessageId(vo.getMsgId());
				convVo.setLastUpdateStatus(vo.getChatStatus());
				updateConversation(convVo);
			}
		}
		return vo;
	}

	/**
	 * 获取会话当前最后一条消息
	 */
	public static ChatVO getConvLastMsg(long convId) {
		ChatVO vo;
		// A cached list, even an empty one, wins over the store: empty gives null without a query,
		// otherwise its last id is taken as the newest message.
		CopyOnWriteArrayList<String> chatList = chatListCache.get(convId);
		if (Utils.isNull(chatList)) {
			ChatMessagePO po = chatStore.getConvLastMessagePO(convId);
			if (Utils.isNull(po)) {
				vo = null;
			} else {
				vo = new ChatVO(po);
			}
		} else {
			vo = chatList.isEmpty() ? null : getChatVO(chatList.get(chatList.size() - 1));
		}
		return vo;
	}

	/**
	 * ---------------------------------------------------
	 * 加载历史消息
	 * ---------------------------------------------------
	 */
	private static CopyOnWriteArrayList<String> loadChatList(long convId, long ctime) {
		// Turns one page of store rows into message ids in store order, caching each ChatVO.
		CopyOnWriteArrayList<String> chatList = new CopyOnWriteArrayList<String>();
		List<ChatMessagePO> poList = chatStore.queryChatMessagePO(convId, ctime);
		if (!Utils.isNull(poList)) {
			for (ChatVO vo : chatPO2VO(poList)) {
				String msgId = vo.getMsgId();
				chatList.add(msgId);
				chatCache.put(msgId, vo);

				// A message loaded with SENDING status is marked SEND_FAIL and saved.
				if (vo.getChatStatus() == ChatStatus.SENDING) {
					vo.setChatStatus(ChatStatus.SEND_FAIL);
					updateChatMessage(vo);
				}

				ChatVO nedd = UpdateModel.fixUpdateChatVO(vo);
				// A non-null result from fixUpdateChatVO is written to store and cache; null means
				// nothing more is saved.
				if (!Utils.isNull(nedd)) {
					Ln.d("updateChatMessage:" + nedd.getExt());
					updateChatMessage(nedd);
				}

				// Emoji text is set on the cached object after the writes above.
				SmilyService.setAllEmojiTextChat(vo);
			}
		}
		return chatList;
	}

	/***
	 * ---------------------------------------------------
	 * 消息
	 * ---------------------------------------------------
	 */
	public static ChatVO getChatVO(String msgId) {
		// Read-through by message id, like getConversation; returns null when unknown.
		ChatVO vo = chatCache.get(msgId);
		if (Utils.isNull(vo)) {
			ChatMessagePO po = chatStore.getChatMessagePO(msgId);
			if (!Utils.isNull(po)) {
				vo = new ChatVO(po);
				if (!Utils.isNull(vo)) {
					chatCache.put(msgId, vo);
				}
			}
		}
		return vo;
	}

	protected static void insertChatMessage(ChatVO vo) {
		chatStore.insertChatMessagePO(vo.toChatMessage());

		long convId = vo.getConvId();
		// The store always gets the message; chatCache and the id list change only when the
		// conversation's list is cached, with the id appended as newest.
		CopyOnWriteArrayList<String> chatList = chatListCache.get(convId);
		if (!Utils.isNull(chatList)) {
			String msgId = vo.getMsgId();
			SmilyService.setAllEmojiTextChat(vo);
			chatCache.put(msgId, vo);
			chatList.add(msgId);
		}
	}

	protected static void updateChatMessage(ChatVO vo) {
		// Updates store and chatCache only; no id list changes, so the message keeps its position.
		chatStore.updateChatMessagePO(vo.toChatMessage());
		chatCache.put(vo.getMsgId(), vo);
	}

	public static void removeChatMessage(long converId, String msgId) {
		CopyOnWriteArrayList<String> chatList = chatListCache.get(converId);
		// Deletes only ids found in the conversation's cached list, so a message of an uncached
		// conversation stays in the store.
		if (!Utils.isNull(chatList) && chatList.contains(msgId)) {
			chatStore.removeChatMessagePO(msgId);
			chatList.remove(msgId);
			chatCache.remove(msgId);
		}
	}
	
	/**
	 * Drops the conversation's cached messages and list, deletes its rows in the store and sets
	 * its last message text to a single space. Any Throwable is caught and ignored, so callers see
	 * no error.
	 */
	public static synchronized void removeAllChatMessage(long converId) {
		try {
			CopyOnWriteArrayList<String> chatList = chatListCache.get(converId);
			if (!Utils.isEmptyCollection(chatList)) {
				for (String msgId : chatList) {
					chatCache.remove(msgId);
				}
				chatListCache.remove(converId);
			}

			chatStore.removeAllChatMessagePO(converId);

			ConvVO conv = getConversation(converId);
			if (!Utils.isNull(conv)) {
				conv.setLastUpdateMessage(" ");
				updateConversation(conv);
			}
		} catch (Throwable e) {
		}
	}

	public static boolean isThisConv(long cId) {
		// True only when both ids are non-zero and equal, so id 0 never matches.
		return !Utils.isZeroLong(cId) && !Utils.isZeroLong(currentConvId) && cId == currentConvId;
	}

	/***
	 * ---------------------------------------------------
	 * base model convert
	 * ---------------------------------------------------
	 */
	public static List<ChatVO> chatPO2VO(List<ChatMessagePO> poList) {
		// One ChatVO per row, same order; callers check the list for null first.
		List<ChatVO> chatList = new ArrayList<ChatVO>();
		ChatVO chat = null;
		for (ChatMessagePO po : poList) {
			chat = new ChatVO(po);
			chatList.add(chat);
		}
		return chatList;
	}

	public static List<ConvVO> convPO2VO(List<ConversationPO> poList) {
		// One ConvVO per row, same order; callers check the list for null first.
		List<ConvVO> convList = new ArrayList<ConvVO>();
		ConvVO chat = null;
		for (ConversationPO po : poList) {
			chat = new ConvVO(po);
			convList.add(chat);
		}
		return convList;
	}

}
