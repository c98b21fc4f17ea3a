/*
 * Stores push data rows through greenDAO. Inserts go into a queue that a worker thread, started
 * when the enum constant is created, drains one event at a time, while queries and deletes run on
 * the caller's thread. clear() gives the worker a short time to drain the queue, discards what is
 * left, and drops the cached DAO so the next call fetches it again.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.PushDataPO;
import com.lanvalix.model.po.PushDataPODao;
import com.lanvalix.model.vo.push.PushDataType;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum PushDataStore {
    INSTANCE;
    private PushDataPODao pushDataPODao;
    /**
     * LinkedBlockingQueue with no bound, so offer never fails for lack of capacity and
     * insertPushDataPO never blocks.
     */
    private LinkedBlockingQueue<Event> blockingQueue;

    /**
     * The worker loop never exits. take() blocks until an event arrives, only INSERT events are
     * written and any other type is dropped. Every exception is logged and the loop continues, so
     * one failing row does not stop later events.
     */
    PushDataStore() {
        blockingQueue = new LinkedBlockingQueue<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        PushDataPO pushDataPO = event.pushDataPO;
                        if (StoreEventType.INSERT == storeEventType) {
                            getPushDataPODao().insertInTx(pushDataPO);
                        }
                    } catch (InterruptedException e) {
                        Log.e("STORE", "PushDataPODao interruptedException");
                    } catch (Exception e) {
                        Log.e("STORE", "PushDataPODao exception");
                    }
                }
            }
        }).start();
    }

    /**
     * Returns up to 100 rows of the given type, newest Ctime first. No rows, a null type or any
     * query error give an empty list.
     */
    public List<PushDataPO> queryPushDatas(PushDataType pushDataType) {
        List<PushDataPO> pushDatas = new ArrayList<>();
        try {
            QueryBuilder<PushDataPO> queryBuilder = getPushDataPODao().queryBuilder();
            queryBuilder.where(PushDataPODao.Properties.Type.eq(pushDataType.value()));
            queryBuilder.orderDesc(PushDataPODao.Properties.Ctime);
            queryBuilder.limit(100);
            List<PushDataPO> pushData = queryBuilder.list();
            if (!Utils.isEmptyCollection(pushData)) {
                pushDatas.addAll(pushData);
            }
        } catch (Exception e) {
            Log.e("STORE", "queryPushDatas exception");
        }

        return pushDatas;
    }

    /**
     * Deletes the row whose primary key equals cTime, synchronously. Exceptions are not caught
     * here.
     */
    public void removePushDataPO(long cTime) {
        getPushDataPODao().deleteByKey(cTime);
    }

    public void insertPushDataPO(PushDataPO pushDataPO) {
        blockingQueue.offer(new Event(pushDataPO, StoreEventType.INSERT));
    }


    /**
     * Lazy fetch with a second check under the enum's lock, so concurrent first calls fetch the
     * DAO once.
     */
    private PushDataPODao getPushDataPODao() {
        PushDataPODao dao = pushDataPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = pushDataPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getPushDataPODao();
                        pushDataPODao = dao;
                    }
                }
            }
        }
        return dao;
    }


    private class Event {
        public PushDataPO pushDataPO;
        public StoreEventType storeEventType;

        public Event(PushDataPO pushDataPO, StoreEventType storeEventType) {
            this.pushDataPO = pushDataPO;
            this.storeEventType = storeEventType;
        }
    }

    /**
     * Waits through up to three 50 ms sleeps, about 150 ms, for the worker to empty the queue,
     * then discards whatever is still queued without saving it. An interrupted sleep does not
     * count toward the three. An event the worker has already taken is no longer counted in the
     * queue size, so it may still be writing when the DAO is dropped.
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
                Log.e("STORE", "pushDataPODao InterruptedException");
            }
        }
        pushDataPODao = null;
    }
}
