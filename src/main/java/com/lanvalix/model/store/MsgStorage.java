/*
 * Keeps chat message rows in the local greenDAO database. Reads run synchronously on the calling
 * thread, while single inserts, list inserts and updates are posted to a dedicated background
 * HandlerThread. Every query goes through getMessagePODao, which takes the DAO lazily from
 * StoreService's session and caches it until clear() drops it, so the next call fetches it again.
 * The status methods select rows of one conversation at or below a reference seq and move them to
 * a new delivery or read state in one transaction. Because posted writes are queued and reads are
 * not, a read made just after an insert may not see that row yet.
 */
package com.lanvalix.model.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lanvalix.common.logger.MicoLogger;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.po.MessagePODao;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single instance, built only through getInstance, owns the background thread that all posted
 * writes share, so those writes run one at a time in posting order.
 */
public class MsgStorage {
    private MessagePODao messagePODao;
    private final static int PAGE = 20;//每页条目

    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static MsgStorage Instance = null;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock makes sure only one instance, and so only one handler
     * thread, is ever created.
     */
    public static MsgStorage getInstance() {
        if (Instance == null) {
            synchronized (MsgStorage.class) {
                if (Instance == null) {
                    Instance = new MsgStorage();
                }
            }
        }
        return Instance;
    }

    /**
     * The thread must be started before getLooper is called, because a HandlerThread that was
     * never started has no looper. Daemon status keeps this thread from holding the process open.
     */
    private MsgStorage() {
        handlerThread = new HandlerThread("MsgStorageHandler");
        handlerThread.setDaemon(true);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Work posted to this handler runs on the same thread as the queued inserts and updates, and
     * in order behind any that are still pending.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 获取最大的消息id
     */
    public long getLastMsgId() {
        // Loads every stored message sorted ascending by MsgId and takes the last one; for
        // example, ids 3, 7 and 12 give 12. An empty table or any exception leaves the result at
        // 0.
        long msgId = 0;
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            queryBuilder.orderAsc(MessagePODao.Properties.MsgId);
            List<MessagePO> list = queryBuilder.list();
            if (list != null && list.size() != 0) {
                msgId = list.get(list.size() - 1).getMsgId();
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "getMaxMsgId exception" + e.getMessage(), e);
        }
        return msgId;
    }

    /**
     * Same approach as getLastMsgId, limited to one conversation and sorted by Seq; stored seqs 1,
     * 2 and 5 give 5. No rows or a failure yields 0.
     */
    public int getLastSeq(long convId) {
        int seq = 0;
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            queryBuilder.where(MessagePODao.Properties.ConvId.eq(convId));
            queryBuilder.orderAsc(MessagePODao.Properties.Seq);
            List<MessagePO> list = queryBuilder.list();
            if (list != null && list.size() != 0) {
                seq = list.get(list.size() - 1).getSeq();
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "getMaxMsgId exception" + e.getMessage(), e);
        }
        return seq;
    }

    /**
     * Returns one page of at most PAGE rows for a conversation. A curId of 0 or more keeps only
     * rows whose Timestamp is strictly below curId, and a negative curId takes the newest page.
     * Sorting descending by MsgId with the limit picks the 20 highest ids. For rows with MsgIds 1
     * to 45 and curId of -1, the result is rows 26 to 45.
     */
    public List<MessagePO> queryMessagePO(long conv_id, long curId) {
        List<MessagePO> messagePOs = new ArrayList<>();
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            if (curId >= 0) {
                queryBuilder.where(MessagePODao.Properties.ConvId.eq(conv_id),
                        new WhereCondition[]{MessagePODao.Properties.Timestamp.lt(curId)});
            } else {
                queryBuilder.where(MessagePODao.Properties.ConvId.eq(conv_id));
            }
            queryBuilder.orderDesc(MessagePODao.Properties.MsgId);
            queryBuilder.limit(PAGE);
            List<MessagePO> POs = queryBuilder.list();
            if (!Utils.isEmptyCollection(POs)) {
                // Reversal turns the descending query result into ascending MsgId order, so the
                // caller gets oldest first. On an empty result or an error, an empty list is
                // returned.
                Collections.reverse(POs);
                messagePOs.addAll(POs);
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "queryMessagePO exception" + e.getMessage(), e);
        }
        return messagePOs;
    }

    /**
     * A null message is ignored. Otherwise the insert is only queued, so this returns before the
     * row is written, and any failure happens on the handler thread rather than here.
     */
    public void insertChatMessagePO(final MessagePO chat) {
        if (chat != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getMessagePODao().insertInTx(chat);
                }
            });
        }
    }

    /**
     * A null or empty list does nothing. The list is captured by reference, so changes made to it
     * before the posted task runs affect what gets inserted.
     */
    public void insertChatMessagePO(final List<MessagePO> chats) {
        if (chats == null || chats.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                getMessagePODao().insertInTx(chats);
            }
        });
    }

    /**
     * Queued on the handler thread like the inserts, so it runs after any insert posted earlier. A
     * null message is ignored.
     */
    public void updateChatMessagePO(final MessagePO chat) {
        if (chat != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getMessagePODao().updateInTx(chat);
                }
            });
        }
    }


    /**
     * Unlike insert and update, the delete runs synchronously on the caller's thread by primary
     * key, so it is not ordered with writes still waiting on the handler.
     */
    public void removeChatMessagePO(long id) {
        try {
            getMessagePODao().deleteByKey(id);
        } catch (Exception e) {
            MicoLogger.e("STORE", "removeMessagePO exception" + e.getMessage(), e);
        }
    }

    /**
     * A row returned by unique() is passed back. No match, or any exception from the query, yields
     * null.
     */
    public MessagePO getMessagePO(String msgId) {
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            queryBuilder.where(MessagePODao.Properties.MsgId.eq(msgId));
            MessagePO messagePO = queryBuilder.unique();
            if (!Utils.isNull(messagePO)) {
                return messagePO;
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "getMessagePO exception" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Matches on Seq alone with no conversation filter, so the result is a row from any
     * conversation that has this seq, or null.
     */
    public MessagePO getMessagePOForSeq(int seq) {
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            queryBuilder.where(MessagePODao.Properties.Seq.eq(seq));
            MessagePO messagePO = queryBuilder.unique();
            if (!Utils.isNull(messagePO)) {
                return messagePO;
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "getMessagePOForSeq exception" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Loads every row of the conversation, then deletes them all in one transaction on the
     * caller's thread. Errors are only logged.
     */
    public void removeAllChatMessagePO(long conv_id) {
        try {
            List<MessagePO> messagePOs = getMessagePODao().queryBuilder().where(MessagePODao.Properties.ConvId.eq(conv_id)).list();
            if (!Utils.isEmptyCollection(messagePOs)) {
                getMessagePODao().deleteInTx(messagePOs);
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "removeAllMessagePO exception" + e.getMessage(), e);
        }
    }

    /**
     * Only runs when refSeq is greater than 0. It moves sent messages of the conversation that are
     * in SEND_SUCC with a seq at or below refSeq to RECV_UNREADED. With refSeq 10, sent rows with
     * seq 8 and 10 move and seq 11 stays.
     */
    public void updateSendMsgToRecvUnreaded(long conv_id, int refSeq) {
        if (refSeq > 0) {
            try {
                QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();

                queryBuilder.where(queryBuilder.and(MessagePODao.Properties.ConvId.eq(conv_id),
                        MessagePODao.Properties.Direction.eq(ChatDirection.SEND.value()),
                        MessagePODao.Properties.Status.in(new Object[]{ChatStatus.SEND_SUCC.value()}),
                        MessagePODao.Properties.Seq.le(refSeq)));
                List<MessagePO> messagePOs = queryBuilder.list();
                // Statuses are changed on the loaded objects first and then written in one
                // transaction. An empty match skips the write.
                for (MessagePO messagePO : messagePOs) {
                    messagePO.setStatus(ChatStatus.RECV_UNREADED.value());
                }
                if (!Utils.isEmptyCollection(messagePOs)) {
                    getMessagePODao().updateInTx(messagePOs);
                }
            } catch (Exception e) {
                MicoLogger.e("STORE", "updateMessageToRecvUnreaded exception" + e.getMessage(), e);
            }
        }
    }

    /**
     * Takes both SEND_SUCC and RECV_UNREADED sent rows at or below refSeq to SEND_READED, so a
     * message can reach read without passing through the unread step. A refSeq of 0 or less does
     * nothing.
     */
    public void updateSendMsgToSendReaded(long conv_id, int refSeq) {
        if (refSeq > 0) {
            try {
                QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
                queryBuilder.where(queryBuilder.and(
                        MessagePODao.Properties.ConvId.eq(conv_id),
                        MessagePODao.Properties.Direction.eq(ChatDirection.SEND.value()),
                        MessagePODao.Properties.Status.in(ChatStatus.SEND_SUCC.value(), ChatStatus.RECV_UNREADED.value()),
                        MessagePODao.Properties.Seq.le(refSeq)));
                List<MessagePO> messagePOs = queryBuilder.list();
                for (MessagePO messagePO : messagePOs) {
                    messagePO.setStatus(ChatStatus.SEND_READED.value());
                }
                if (!Utils.isEmptyCollection(messagePOs)) {
                    getMessagePODao().updateInTx(messagePOs);
                }
            } catch (Exception e) {
                Log.e("STORE", "updateMessageToSendReaded exception");
            }
        }

    }

    /**
     * A null entity does nothing. Received rows of the conversation still in RECV_UNREADED with a
     * seq at or below msgEntity.seq are updated. Voice rows go to RECV_VOICE_UNREADED and every
     * other type goes to RECV_READED.
     */
    public void updateRecvMsgToRecvRead(long conv_id, MsgEntity msgEntity) {
        if (!Utils.isNull(msgEntity)) {
            try {
                QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
                queryBuilder.where(queryBuilder.and(
                        MessagePODao.Properties.ConvId.eq(conv_id),
                        MessagePODao.Properties.Direction.eq(ChatDirection.RECV.value()),
                        MessagePODao.Properties.Status.eq(ChatStatus.RECV_UNREADED.value()),
                        MessagePODao.Properties.Seq.le(msgEntity.seq)));
                List<MessagePO> messagePOs = queryBuilder.list();
                for (MessagePO messagePO : messagePOs) {
                    if (messagePO.getMsgType() == ChatType.VOICE.value()) {
                        messagePO.setStatus(ChatStatus.RECV_VOICE_UNREADED.value());
                    } else {
                        messagePO.setStatus(ChatStatus.RECV_READED.value());
                    }
                }
                if (!Utils.isEmptyCollection(messagePOs)) {
                    getMessagePODao().updateInTx(messagePOs);
                }
            } catch (Exception e) {
                MicoLogger.e("STORE", "updateRecvMsgToRecvRead exception" + e.getMessage(), e);
            }
        }

    }

    /**
     * Removes from the caller's list, in place, each entity whose seq is already stored for the
     * conversation of the first entity, and returns the removed ones. A null list gives an empty
     * result. Entities with seq 0 are never queried, so they are never removed. An empty list
     * fails on get(0), and that failure is caught and logged.
     */
    public List<MsgEntity> filterRecurMsg(List<MsgEntity> msgEntities) {
        List<MsgEntity> existedEntities = new ArrayList<>();
        if (msgEntities != null) {
            List<Integer> seqS = new ArrayList<>();
            for (MsgEntity msgEntity : msgEntities) {
                if (msgEntity != null && msgEntity.seq != 0) {
                    seqS.add(msgEntity.seq);
                }
            }
            try {
                QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
                // Only the first entity's convId is used, so the whole list is treated as
                // belonging to that one conversation.
                queryBuilder.where(queryBuilder.and(
                        MessagePODao.Properties.ConvId.eq(msgEntities.get(0).convId),
                        MessagePODao.Properties.Seq.in(seqS)
                ));
                List<MessagePO> existEntity = queryBuilder.list();
                List<Integer> duplicateIndex = new ArrayList<>();
                if (existEntity != null && !existEntity.isEmpty()) {
                    for (int i = 0; i < msgEntities.size(); i++) {
                        for (int j = 0; j < existEntity.size(); j++) {
                            if (msgEntities.get(i).seq == existEntity.get(j).getSeq()) {
                                duplicateIndex.add(i);
                                existedEntities.add(msgEntities.get(i));
                                break;
                            }
                        }
                    }
                }

                // Indices are removed from highest to lowest so that each removal does not shift
                // indices still waiting. For duplicates at 1 and 3, index 3 goes first, then index
                // 1. The int cast selects remove(int index) rather than remove(Object).
                for (int i = duplicateIndex.size() - 1; i >= 0; i--) {
                    msgEntities.remove((int) duplicateIndex.get(i));//移除重复的消息
                }
            } catch (Exception e) {
                MicoLogger.e("STORE", "filterRecurMsg exception" + e.getMessage(), e);
            }
        }
        return existedEntities;
    }

    /**
     * 取会话在本地最近一条的消息
     */
    public MessagePO getConvLastMessagePO(long convId) {
        // Loads all rows of the conversation with no order clause and returns the last one in
        // whatever order the query yields. Returns null when there are no rows or on error.
        try {
            QueryBuilder<MessagePO> queryBuilder = getMessagePODao().queryBuilder();
            queryBuilder.where(MessagePODao.Properties.ConvId.eq(convId));
            List<MessagePO> messagePOs = queryBuilder.list();
            if (messagePOs != null && !messagePOs.isEmpty()) {
                return messagePOs.get(messagePOs.size() - 1);
            }
        } catch (Exception e) {
            MicoLogger.e("STORE", "getConvLastMessagePO" + e.getMessage(), e);
        }
        return null;
    }


    /**
     * Reads the field into a local once. If that is null, it re-reads under the instance lock
     * before fetching from StoreService's current DaoSession, so concurrent first calls fetch only
     * once.
     */
    private MessagePODao getMessagePODao() {
        MessagePODao dao = messagePODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = messagePODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getMessagePODao();
                        messagePODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    /**
     * Only the cached DAO is dropped. Tasks already posted to the handler stay queued and call
     * getMessagePODao again, which fetches a DAO from the session as it is at that moment.
     */
    public void clear() {
        Log.i("STORE", "MessagePODao queue clear");
        messagePODao = null;
    }

}
