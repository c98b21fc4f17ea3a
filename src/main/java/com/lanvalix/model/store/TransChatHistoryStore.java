/*
 * Stores chat-history rows. Reads query the DAO directly on the calling thread, while inserts and
 * updates are wrapped in events and applied one at a time by a worker thread started in the enum
 * constructor. Because the queue is FIFO with a single consumer, an update offered after an insert
 * for the same row is applied after it. The DAO field is lazily filled from StoreService and reset
 * by clear, which first gives pending writes about 150 ms to finish.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.TransChatHistoryPO;
import com.lanvalix.model.po.TransChatHistoryPODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

public enum TransChatHistoryStore {
    INSTANCE;

    /**
     * Volatile, so a reference published by one thread, or nulled by clear, is seen by the worker
     * and by reader threads.
     */
    private volatile TransChatHistoryPODao transChatHistoryPODao;

    private LinkedBlockingQueue<Event> blockingQueue;


    TransChatHistoryStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();

        Thread operateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        Event event = blockingQueue.take();

                        StoreEventType storeEventType = event.storeEventType;
                        TransChatHistoryPO transChatHistoryPO = event.transChatHistoryPO;

                        // A plain insert does not overwrite an existing row as insertOrReplace
                        // would. Any DAO exception is logged below and that event is dropped.
                        if (StoreEventType.INSERT == storeEventType) {
                            getTransChatHistoryPODao().insertInTx(transChatHistoryPO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getTransChatHistoryPODao().updateInTx(transChatHistoryPO);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG, "TransChatHistoryStore interruptedException");
                    } catch (Exception e) {
                        Log.e(STORE_TAG, "TransChatHistoryStore exception");
                    }
                }
            }
        });
        operateThread.start();
    }

    public List<TransChatHistoryPO> getTransChatHistoryPOs(){
        List<TransChatHistoryPO> transChatHistoryPO = null;
        try {
            QueryBuilder<TransChatHistoryPO> queryBuilder = getTransChatHistoryPODao().queryBuilder();
            // Returns at most 50 rows, newest Ctime first. Unlike the single lookup below, an
            // exception leaves the result null rather than empty.
            queryBuilder.orderDesc(TransChatHistoryPODao.Properties.Ctime);
            queryBuilder.limit(50);
            transChatHistoryPO = queryBuilder.list();
        } catch (Exception e) {
            Log.e(STORE_TAG, "getTransChatHistoryPOs exception");
        }
        return transChatHistoryPO;
    }

    public TransChatHistoryPO getTransChatHistoryPO(final String transHistoryTag) {
        TransChatHistoryPO transChatPO = null;
        try {
            QueryBuilder<TransChatHistoryPO> queryBuilder = getTransChatHistoryPODao().queryBuilder();
            // Matches on TransHistoryTag and returns the first hit, or null when nothing matches
            // or the query fails.
            queryBuilder.where(TransChatHistoryPODao.Properties.TransHistoryTag.eq(transHistoryTag));
            List<TransChatHistoryPO> transChatPOs = queryBuilder.list();
            if (!Utils.isEmptyCollection(transChatPOs)) {
                transChatPO = transChatPOs.get(0);
            }
        } catch (Exception e) {
            Log.e(STORE_TAG, "getTransChatHistoryPOs exception");
        }
        return transChatPO;
    }

    public void insertTransChatHistoryPO(TransChatHistoryPO chatPO) {

        // Returns immediately; the row is not readable until the worker has processed this event.
        blockingQueue.offer(new Event(chatPO, StoreEventType.INSERT));
    }

    public void updateTransChatHistoryPO(TransChatHistoryPO transChatHistoryPO) {

        blockingQueue.offer(new Event(transChatHistoryPO, StoreEventType.UPDATE));
    }

    private class Event {
        public Event(TransChatHistoryPO transChatHistoryPO, StoreEventType storeEventType) {
            this.transChatHistoryPO = transChatHistoryPO;
            this.storeEventType = storeEventType;
        }

        public TransChatHistoryPO transChatHistoryPO;
        public StoreEventType storeEventType;
    }

    private TransChatHistoryPODao getTransChatHistoryPODao() {
        TransChatHistoryPODao dao = transChatHistoryPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = transChatHistoryPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getTransChatHistoryPODao();
                        transChatHistoryPODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    public void clear() {

        int count = 0;
        // Allows up to three 50 ms waits for the worker. Anything still queued after that is
        // cleared unwritten, and then the DAO reference is dropped so the next call fetches it
        // again.
        while (blockingQueue.size() != 0) {
            try {
                if (count == 3) {
                    blockingQueue.clear();
                    break;
                }
                Thread.sleep(50);
                ++count;
            } catch (InterruptedException interruptedException) {
                Log.e(STORE_TAG, "TransChatHistoryPODao InterruptedException");
            }
        }
        transChatHistoryPODao = null;
    }
}
