/*
 * Persists chat messages through a greenDAO ChatMessagePODao taken from StoreService's session.
 * Inserts and updates are queued and applied one at a time by a background thread started with the
 * singleton, so callers never wait for them. Queries and deletes run on the caller's thread. The
 * DAO is fetched lazily and shared by both threads; clear() waits briefly for the queue, drops
 * what is left and forgets the DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.ChatMessagePO;
import com.lanvalix.model.po.ChatMessagePODao;
import com.lanvalix.model.po.ChatMessagePODao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum ChatMessageStore {
    INSTANCE;
    private static final int PAGE = 20;
    private LinkedBlockingQueue<Event> blockingQueue;
    /**
     * volatile so the worker thread sees a DAO that another thread has set or nulled.
     */
    private volatile ChatMessagePODao chatMessagePODao;

    /**
     * One queued write, holding the message and whether to insert or update it.
     */
    private class Event {
        public ChatMessagePO chatMessagePO;
        public StoreEventType storeEventType;

        public Event(ChatMessagePO chatMessagePO, StoreEventType storeEventType) {
            this.chatMessagePO = chatMessagePO;
            this.storeEventType = storeEventType;
        }
    }

    private ChatMessageStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();
        // A single consumer, so writes are applied in the order they were offered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {

                        // take() blocks until an event arrives. Any exception, including an
                        // interrupt, is swallowed so the loop keeps serving later events.
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        ChatMessagePO chatMessagePO = event.chatMessagePO;
                        if (StoreEventType.INSERT == storeEventType) {
                            getChatMessagePODao().insertInTx(chatMessagePO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getChatMessagePODao().updateInTx(chatMessagePO);
                        }
                    } catch (InterruptedException exception) {

                    } catch (Exception exception) {

                    }
                }
            }
        }).start();
    }


    /**
     * Pages backwards through a conversation. Rows older than lastTime, or the newest rows when
     * lastTime is negative, are fetched newest first, capped at PAGE, then reversed to oldest
     * first. Example: with ctimes 1..50 and lastTime 31 the query gets 30 down to 11 and returns
     * 11..30; passing 11 next gives 1..10. Errors yield an empty list.
     */
    public List<ChatMessagePO> queryChatMessagePO(long convId, long lastTime) {
        List<ChatMessagePO> list = new ArrayList<ChatMessagePO>();
        try {
            QueryBuilder<ChatMessagePO> queryBuilder = getChatMessagePODao().queryBuilder();
            if (lastTime >= 0) {
                queryBuilder.where(Properties.ConvId.eq(convId),
                        Properties.Ctime.lt(lastTime));
            } else {
                queryBuilder.where(Properties.ConvId.eq(convId));

            }
            queryBuilder.orderDesc(Properties.Ctime);
            queryBuilder.limit(PAGE);
            List<ChatMessagePO> originList = queryBuilder.list();
            if (!Utils.isEmptyCollection(originList)) {
                Collections.reverse(originList);
                list.addAll(originList);
            }
        } catch (Exception exception) {
            Log.e("STORE", "queryChatMessagePO exception");
        }

        return list;
    }

    public void insertChatMessagePO(ChatMessagePO chatMessagePO) {
        blockingQueue.offer(new Event(chatMessagePO, StoreEventType.INSERT));
    }

    public void updateChatMessagePO(ChatMessagePO chatMessagePO) {
        blockingQueue.offer(new Event(chatMessagePO, StoreEventType.UPDATE));
    }

    /**
     * Runs on the caller's thread rather than through the queue, so it is not ordered against
     * inserts or updates still pending.
     */
    public void removeChatMessagePO(String msgId) {
        try {
            getChatMessagePODao().deleteByKey(msgId);
        } catch (Exception exception) {
            Log.e("STORE", "removeChatMessagePO exception");
        }
    }

    public ChatMessagePO getChatMessagePO(String msgId) {
        try {
            QueryBuilder<ChatMessagePO> queryBuilder = getChatMessagePODao().queryBuilder();
            queryBuilder.where(Properties.MsgId.eq(msgId));
            List<ChatMessagePO> chatMessagePOList = queryBuilder.list();
            if (!Utils.isEmptyCollection(chatMessagePOList)) {
                return chatMessagePOList.get(0);
            }
        } catch (Exception exception) {
            Log.e("STORE", "getChatMessagePO exception");
        }
        return null;
    }

    public void removeAllChatMessagePO(long convId) {
        try {
            QueryBuilder<ChatMessagePO> queryBuilder = getChatMessagePODao().queryBuilder();
            queryBuilder.where(Properties.ConvId.eq(convId));

            List<ChatMessagePO> list = queryBuilder.list();
            if (!Utils.isEmptyCollection(list)) {
                getChatMessagePODao().deleteInTx(list);
            }
        } catch (Exception exception) {
            Log.e("STORE", "removeAllChatMessagePO exception");
        }
    }


    /**
     * No order is set on the query, so the row returned is whichever one the database lists last
     * for the conversation. Returns null when there is none or on error.
     */
    public ChatMessagePO getConvLastMessagePO(long convId) {
        try {
            QueryBuilder<ChatMessagePO> queryBuilder = getChatMessagePODao().queryBuilder();
            queryBuilder.where(Properties.ConvId.eq(convId));
            List<ChatMessagePO> list = queryBuilder.list();
            if (list != null && !list.isEmpty()) {
                return list.get(list.size() - 1);
            }
        } catch (Exception ex) {
            Log.e("STORE", "getConvLastMsg exception");
        }
        return null;
    }

    /**
     * Double-checked lazy fetch; the local copy avoids a second read of the volatile field on the
     * fast path.
     */
    private ChatMessagePODao getChatMessagePODao() {
        ChatMessagePODao dao = chatMessagePODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = chatMessagePODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getChatMessagePODao();
                        chatMessagePODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    /**
     * Waits for up to three 50 ms sleeps while events remain, then discards the rest; an
     * interrupted sleep does not count toward the three. Nulling the DAO makes the next access
     * fetch it again from StoreService.
     */
    public void clear() {
        int count = 0;
        Log.i("STORE", "ChatMessagePODao clear:" + blockingQueue.size());
        while (blockingQueue.size() != 0) {
            if (count != 3) {
                try {
                    Thread.sleep(50);
                    count = count + 1;
                } catch (InterruptedException exception) {
                    Log.e("STORE", "ChatMessagePODao InterruptedException");
                }
            } else {
                blockingQueue.clear();
                break;
            }
        }
        Log.i("STORE", "ChatMessagePODao queue clear");
        chatMessagePODao = null;
    }
}
