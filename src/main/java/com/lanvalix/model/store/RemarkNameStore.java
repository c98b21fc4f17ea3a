/*
 * Keeps per-user remark names in greenDAO. Writes are queued to a worker thread started with the
 * enum constant, while lookups run on the caller's thread. setRemarkNamePO builds the row and
 * enqueues it, and the worker writes it with insertOrReplace. clear() waits briefly for the queue
 * to drain, discards the rest, and drops the cached DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.RemarkNamePO;
import com.lanvalix.model.po.RemarkNamePODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum RemarkNameStore {
    INSTANCE;
    private RemarkNamePODao remarkNamePODao;

    private LinkedBlockingQueue<Event> blockingQueue;

    private class Event {
        public RemarkNamePO remarkNamePO;
        public StoreEventType storeEventType;

        public Event(RemarkNamePO remarkNamePO, StoreEventType storeEventType) {
            this.remarkNamePO = remarkNamePO;
            this.storeEventType = storeEventType;
        }

    }

    /**
     * The worker loop runs forever and blocks on take(). Only INSERT is handled, using
     * insertOrReplace, so a row with the same key is overwritten rather than rejected. Failures
     * are logged and the next event is still processed.
     */
    RemarkNameStore() {
        blockingQueue = new LinkedBlockingQueue<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        RemarkNamePO remarkNamePO = event.remarkNamePO;
                        if (StoreEventType.INSERT == storeEventType) {
                            getRemarkNamePODao().insertOrReplace(remarkNamePO);
                        }
                    } catch (InterruptedException e) {
                        Log.e("STORE", "RemarkNameStore interruptedException");
                    } catch (Exception e) {
                        Log.e("STORE", "RemarkNameStore exception");
                    }
                }
            }
        }).start();


    }

    /**
     * Returns the first row for uid, or null when none exists or the query fails.
     */
    public RemarkNamePO getRemarkNamePO(long uid) {
        try {
            QueryBuilder<RemarkNamePO> queryBuilder = getRemarkNamePODao().queryBuilder();
            queryBuilder.where(RemarkNamePODao.Properties.Uid.eq(uid));
            List<RemarkNamePO> remarkNamePOList = queryBuilder.list();
            if (!Utils.isEmptyCollection(remarkNamePOList)) {
                return remarkNamePOList.get(0);
            }
        } catch (Exception e) {
            Log.e("STORE", "getRemarkNamePO exception");
        }
        return null;
    }

    /**
     * A uid that isZeroLong accepts is ignored, and a null name is stored as the empty string. The
     * write is only queued, so getRemarkNamePO called right after may still return the previous
     * value.
     */
    public void setRemarkNamePO(long uid, String remarkName) {
        RemarkNamePO remarkNamePO = new RemarkNamePO();
        if (!Utils.isZeroLong(uid)) {
            if (Utils.isNull(remarkName)) {
                remarkName = "";
            }
            remarkNamePO.setUid(uid);
            remarkNamePO.setRemarkName(remarkName);
            blockingQueue.offer(new Event(remarkNamePO, StoreEventType.INSERT));
        }
    }


    /**
     * Lazy fetch with a re-check under the enum's lock, so concurrent first calls fetch the DAO
     * once.
     */
    private RemarkNamePODao getRemarkNamePODao() {
        RemarkNamePODao dao = remarkNamePODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = remarkNamePODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getRemarkNamePODao();
                        remarkNamePODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    /**
     * Allows up to three 50 ms sleeps for the worker to empty the queue, then discards unsaved
     * events and drops the DAO so the next call fetches it again.
     */
    public void clear() {
        int i = 0;
        while (blockingQueue.size() != 0) {
            if (i == 3) {
                blockingQueue.clear();
                break;
            }
            try {
                Thread.sleep(50);
                i++;
            } catch (InterruptedException e) {
                Log.e("STORE", "RemarkNamePODao InterruptedException");
            }
        }
        remarkNamePODao = null;
    }
}
