/*
 * Persists conversations through ConversationPODao. Inserts and updates are queued and applied in
 * order by one background thread started with the singleton, while queries and deletes by
 * conversation id run on the caller's thread. Both list queries return at most 100 conversations,
 * most recently updated first. The DAO is fetched lazily from StoreService's session; clear()
 * waits briefly for the queue, drops what remains and forgets the DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.ConversationPO;
import com.lanvalix.model.po.ConversationPODao;
import com.lanvalix.model.po.ConversationPODao.Properties;
import com.lanvalix.model.vo.message.ConvType;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum ConversationStore {
    INSTANCE;
    private LinkedBlockingQueue<Event> blockingQueue;
    /**
     * Shared by the worker and the callers; it is set lazily by getConversationPODao and nulled by
     * clear.
     */
    private ConversationPODao conversationPODao;

    private class Event {
        public ConversationPO conversationPO;
        public StoreEventType storeEventType;

        public Event(ConversationPO conversationPO, StoreEventType storeEventType) {
            this.conversationPO = conversationPO;
            this.storeEventType = storeEventType;
        }
    }

    private ConversationStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {

                        // take() blocks until an event arrives. Any failure is logged and the loop
                        // goes on with the next event.
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        ConversationPO conversationPO = event.conversationPO;
                        if (StoreEventType.INSERT == storeEventType) {
                            // An event of any other type is taken and ignored.
                            getConversationPODao().insertInTx(conversationPO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getConversationPODao().updateInTx(conversationPO);
                        }
                    } catch (InterruptedException exception) {
                        Log.e("STORE", "InterruptedException exception");
                    } catch (Exception exception) {
                        Log.e("STORE", "ConversationStore exception");
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the main list from conversations whose type is one of five ConvType values, combined
     * with OR, sorted by LastUpdateTime descending and cut to 100. Conversations of other types
     * never appear here, but they can be read one type at a time with queryChildConversationPO.
     */
    public List<ConversationPO> queryTopConversationPO() {
        List<ConversationPO> list = new ArrayList<ConversationPO>();
        try {
            QueryBuilder<ConversationPO> queryBuilder = getConversationPODao().queryBuilder();
            queryBuilder.whereOr(Properties.Type.eq(ConvType.GROUP.value()),
                    Properties.Type.eq(ConvType.STRANGER.value()),
                    Properties.Type.eq(ConvType.SINGLE.value()),
                    Properties.Type.eq(ConvType.SUBSCRIPTION_SINGLE.value()),
                    Properties.Type.eq(ConvType.LINK_PAGE.value()));
            queryBuilder.orderDesc(Properties.LastUpdateTime);
            queryBuilder.limit(100);
            List<ConversationPO> originList = queryBuilder.list();
            if (!Utils.isEmptyCollection(originList)) {
                list.addAll(originList);
            }
        } catch (Exception exception) {
            Log.e("STORE", "queryTopConversationPO exception");
        }

        return list;
    }

    /**
     * Uses the same ordering and 100-row cap, filtered to a single type. A null convType throws
     * inside the try, so the call logs and returns an empty list.
     */
    public List<ConversationPO> queryChildConversationPO(ConvType convType) {
        List<ConversationPO> list = new ArrayList<ConversationPO>();
        try {
            QueryBuilder<ConversationPO> queryBuilder = getConversationPODao().queryBuilder();
            queryBuilder.where(Properties.Type.eq(convType.value()));
            queryBuilder.orderDesc(Properties.LastUpdateTime);
            queryBuilder.limit(100);
            List<ConversationPO> originList = queryBuilder.list();
            if (!Utils.isEmptyCollection(originList)) {
                list.addAll(originList);
            }
        } catch (Exception exception) {
            Log.e("STORE", "queryChildConversationPO exception" + convType);
        }

        return list;
    }

    /**
     * Offer on the unbounded queue never blocks. The row shows up in queries only after the worker
     * has written it.
     */
    public void insertConversationPO(ConversationPO conversationPO) {
        blockingQueue.offer(new Event(conversationPO, StoreEventType.INSERT));
    }

    public void updateConversationPO(ConversationPO conversationPO) {
        blockingQueue.offer(new Event(conversationPO, StoreEventType.UPDATE));
    }

    /**
     * Returns the first row with this conversation id, or null when none exists or the query
     * fails.
     */
    public ConversationPO getConversationPO(long convId) {
        ConversationPO chatMessagePO = null;
        try {
            QueryBuilder<ConversationPO> queryBuilder = getConversationPODao().queryBuilder();
            queryBuilder.where(Properties.ConvId.eq(convId));
            List<ConversationPO> list = queryBuilder.list();
            if (!Utils.isEmptyCollection(list)) {
                chatMessagePO = list.get(0);
            }
        } catch (Exception exception) {
            Log.e("STORE", "getConversationPO exception");
        }

        return chatMessagePO;
    }


    /**
     * Deletes directly by primary key, so convId is the DAO's key. It bypasses the queue and is
     * not ordered against pending inserts or updates.
     */
    public void removeConversationPO(long convId) {
        try {
            getConversationPODao().deleteByKeyInTx(convId);
        } catch (Exception exception) {
            Log.e("STORE", "removeConversationPO exception");
        }
    }


    /**
     * Fetches the DAO lazily from StoreService's current session and checks again under the lock,
     * so concurrent first calls fetch it once.
     */
    private ConversationPODao getConversationPODao() {
        ConversationPODao dao = conversationPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = conversationPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getConversationPODao();
                        conversationPODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    /**
     * Gives the worker up to three 50 ms sleeps to drain the queue, then discards the remaining
     * events; an interrupted sleep is not counted. Events still pending after about 150 ms are
     * lost.
     */
    public void clear() {
        int count = 0;
        Log.i("STORE", "ConversationPODao clear:" + blockingQueue.size());
        while (blockingQueue.size() != 0) {
            if (count != 3) {
                try {
                    Thread.sleep(50);
                    count = count + 1;
                } catch (InterruptedException exception) {
                    Log.e("STORE", "ConversationPODao InterruptedException");
                }
            } else {
                blockingQueue.clear();
                break;
            }
        }
        Log.i("STORE", "ConversationPODao queue clear");
        conversationPODao = null;
    }
}
