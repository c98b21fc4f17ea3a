/*
 * Keeps translation rows in a greenDAO table looked up by TranslateIndex. Reads run synchronously,
 * and writes go through a queue drained by one background thread started with INSTANCE. Insert and
 * update each enqueue an event, and the worker applies them in offer order with insertInTx or
 * updateInTx. The DAO reference is obtained lazily from StoreService, shared by callers and the
 * worker, and set back to null by clear once the queue has emptied or been discarded.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.TranslatePO;
import com.lanvalix.model.po.TranslatePODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

public enum TranslateStore {
    INSTANCE;

    private TranslatePODao translatePODao;

    private LinkedBlockingQueue<Event> blockingQueue;


    TranslateStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();

        Thread operateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Loops forever on take; a failed write is logged and skipped so later events
                // still run.
                while (true) {
                    try {
                        Event event = blockingQueue.take();

                        StoreEventType storeEventType = event.storeEventType;
                        TranslatePO translatePO = event.translatePO;

                        if (StoreEventType.INSERT == storeEventType) {
                            getTranslatePODao().insertInTx(translatePO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            // updateInTx writes the row identified by the object's key.
                            getTranslatePODao().updateInTx(translatePO);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG, "TranslateStore interruptedException");
                    } catch (Exception e) {
                        Log.e(STORE_TAG, "TranslateStore exception");
                    }
                }
            }
        });
        operateThread.start();
    }

    public TranslatePO getTranslatePO(final String translateIndex){
        TranslatePO translatePO=null;
        try{
            QueryBuilder<TranslatePO> queryBuilder=getTranslatePODao().queryBuilder();
            // Exact match on TranslateIndex; returns the first row, or null if none matches or the
            // query throws.
            queryBuilder.where(TranslatePODao.Properties.TranslateIndex.eq(translateIndex));
            List<TranslatePO> translatePOs=queryBuilder.list();
            if(!Utils.isEmptyCollection(translatePOs)){
                translatePO=translatePOs.get(0);
            }
        }catch (Exception e){
            Log.e(STORE_TAG,"getTranslatePO exception");
        }
        return translatePO;
    }

    public void insertTranslatePO(TranslatePO translatePO) {

        blockingQueue.offer(new Event(translatePO, StoreEventType.INSERT));
    }

    public void updateTranslatePO(TranslatePO translatePO) {

        // Queued behind any earlier insert, so an insert followed quickly by an update is applied
        // in that order.
        blockingQueue.offer(new Event(translatePO, StoreEventType.UPDATE));
    }

    private class Event {
        public Event(TranslatePO translatePO, StoreEventType storeEventType) {
            this.translatePO = translatePO;
            this.storeEventType = storeEventType;
        }

        public TranslatePO translatePO;
        public StoreEventType storeEventType;
    }

    private TranslatePODao getTranslatePODao() {
        // Double-checked lazy fetch from the DAO session; the local variable keeps the returned
        // reference equal to the one that passed the check.
        TranslatePODao dao = translatePODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = translatePODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getTranslatePODao();
                        translatePODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    public void clear() {

        int count = 0;
        // Takes about 150 ms at worst: three checks with a 50 ms sleep each, then the remaining
        // events are cleared without being written.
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
        translatePODao = null;
    }
}
