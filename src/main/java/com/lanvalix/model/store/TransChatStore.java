/*
 * Persists translation-chat rows looked up by TransTag through greenDAO. Lookups run on the
 * caller's thread, and writes run on a single worker thread that the enum constructor starts.
 * insertTransChatPO only enqueues an INSERT event, and the worker takes events in order and calls
 * insertInTx, so a getTransChatPO right after an insert can still return null. clear waits briefly
 * for the queue to drain, discards the rest and drops the cached DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.TransChatPO;
import com.lanvalix.model.po.TransChatPODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

public enum TransChatStore {
    INSTANCE;

    private TransChatPODao transChatPODao;

    private LinkedBlockingQueue<Event> blockingQueue;


    TransChatStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();

        Thread operateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each iteration handles one event; exceptions from the DAO are logged and the
                // loop continues.
                while (true) {
                    try {
                        Event event = blockingQueue.take();

                        StoreEventType storeEventType = event.storeEventType;
                        TransChatPO transChatPO = event.transChatPO;

                        // The worker also applies UPDATE events with updateInTx; any other type is
                        // ignored.
                        if (StoreEventType.INSERT == storeEventType) {
                            getTransChatPODao().insertInTx(transChatPO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getTransChatPODao().updateInTx(transChatPO);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG, "TransChatStore interruptedException");
                    } catch (Exception e) {
                        Log.e(STORE_TAG, "TransChatStore exception");
                    }
                }
            }
        });
        operateThread.start();
    }

    public TransChatPO getTransChatPO(final String transTag){
        TransChatPO transChatPO=null;
        try{
            QueryBuilder<TransChatPO> queryBuilder=getTransChatPODao().queryBuilder();
            // Returns the first row whose TransTag equals the argument; null on no match or on any
            // exception.
            queryBuilder.where(TransChatPODao.Properties.TransTag.eq(transTag));
            List<TransChatPO> transChatPOS=queryBuilder.list();
            if(!Utils.isEmptyCollection(transChatPOS)){
                transChatPO=transChatPOS.get(0);
            }
        }catch (Exception e){
            Log.e(STORE_TAG,"getTransChatPOs exception");
        }
        return transChatPO;
    }

    public void insertTransChatPO(TransChatPO chatPO) {

        blockingQueue.offer(new Event(chatPO, StoreEventType.INSERT));
    }

    private class Event {
        public Event(TransChatPO transChatPO, StoreEventType storeEventType) {
            this.transChatPO = transChatPO;
            this.storeEventType = storeEventType;
        }

        public TransChatPO transChatPO;
        public StoreEventType storeEventType;
    }

    private TransChatPODao getTransChatPODao() {
        // The local copy plus a second check under the monitor means only one thread fetches the
        // DAO from the session while the field is null.
        TransChatPODao dao = transChatPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = transChatPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getTransChatPODao();
                        transChatPODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    public void clear() {

        int count = 0;
        // Gives pending inserts up to three 50 ms sleeps to be written. After that they are
        // discarded, and the DAO is reset regardless.
        while (blockingQueue.size() != 0) {
            try {
                if (count == 3) {
                    blockingQueue.clear();
                    break;
                }
                Thread.sleep(50);
                ++count;
            } catch (InterruptedException interruptedException) {
                Log.e(STORE_TAG, "TranslatePODao InterruptedException");
            }
        }
        transChatPODao = null;
    }
}
