/*
 * Persists sticker records through a greenDAO DAO. Lookups run on the caller's thread, and inserts
 * go to a background worker started when INSTANCE is first created. insertStickerData enqueues an
 * INSERT event, and the worker takes events in queue order and applies insertOrReplaceInTx, so
 * inserting the same key twice leaves the later record. The DAO reference is shared by both
 * threads, fetched lazily from StoreService, and reset by clear after the queue has drained or
 * been discarded.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.StickerData;
import com.lanvalix.model.po.StickerDataDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

public enum StickerStore {
    INSTANCE;
    
    private StickerDataDao stickerDataDao;
    private LinkedBlockingQueue<Event> blockingQueue;
    
    
    StickerStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();
        
        Thread operateThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                // Blocks in take until an event arrives; exceptions are logged per event, so the
                // loop never exits.
                while (true) {
                    try {
                        Event event = blockingQueue.take();
                        
                        StoreEventType storeEventType = event.storeEventType;
                        StickerData stickerData = event.stickerData;
                        
                        // Events of other types are consumed without effect.
                        if (StoreEventType.INSERT == storeEventType) {
                            getStickerDataDao().insertOrReplaceInTx(stickerData);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG, "stickerDataDao interruptedException");
                    } catch (Exception e) {
                        Log.e(STORE_TAG, "stickerDataDao exception");
                    }
                }
            }
        });
        operateThread.start();
    }
    
    public List<StickerData> queryStickerDatas() {
        
        // Starts from an empty list so callers never get null; on failure they receive it empty.
        List<StickerData> datas = new ArrayList<StickerData>();
        try {
            QueryBuilder<StickerData> qb = getStickerDataDao().queryBuilder();
            // Oldest first by Ctime, capped at 100 rows, so with 150 stored stickers the 50 newest
            // are left out.
            qb.orderAsc(StickerDataDao.Properties.Ctime);
            qb.limit(100);
            List<StickerData> stickerDatas = qb.list();
            if (!Utils.isEmptyCollection(stickerDatas)) {
                datas.addAll(stickerDatas);
            }
        } catch (Exception e) {
            Log.e(STORE_TAG, "queryStickerDatas exception");
        }
        
        return datas;
    }
    
    public void insertStickerData(StickerData stickerData) {
        
        blockingQueue.offer(new Event(stickerData, StoreEventType.INSERT));
    }
    
    public StickerData getStickerData(final String stickerId) {
        
        StickerData stickerData = null;
        try {
            QueryBuilder<StickerData> queryBuilder = getStickerDataDao().queryBuilder();
            // Exact match on StickerId; returns the first result, or null, including when the
            // query throws.
            queryBuilder.where(StickerDataDao.Properties.StickerId.eq(stickerId));
            List<StickerData> stickerDatas = queryBuilder.list();
            if (!Utils.isEmptyCollection(stickerDatas)) {
                stickerData = stickerDatas.get(0);
            }
        } catch (Exception e) {
            Log.e(STORE_TAG, "getChatMessagePO exception");
        }
        return stickerData;
    }
    
    /**
     * Double-checked lazy fetch. The local copy keeps the returned value equal to the one that
     * passed the check, even if clear nulls the field meanwhile.
     */
    private StickerDataDao getStickerDataDao() {
        
        StickerDataDao dao = stickerDataDao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = stickerDataDao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getStickerDataDao();
                        stickerDataDao = dao;
                    }
                    
                }
            }
        }
        return dao;
    }
    
    private class Event {
        
        public Event(StickerData stickerData, StoreEventType storeEventType) {
            this.stickerData = stickerData;
            this.storeEventType = storeEventType;
        }
        
        public StickerData stickerData;
        public StoreEventType storeEventType;
    }
    
    public void clear() {
        
        int count = 0;
        // Polls at 50 ms intervals. If the queue is still non-empty after three sleeps, about 150
        // ms, pending inserts are thrown away before the DAO is reset.
        while (blockingQueue.size() != 0) {
            try {
                if (count == 3) {
                    blockingQueue.clear();
                    break;
                }
                Thread.sleep(50);
                ++count;
            } catch (InterruptedException interruptedException) {
                Log.e(STORE_TAG, "stickerDataDao InterruptedException");
            }
        }
        
        stickerDataDao = null;
    }
    
}
