/*
 * Stores relation rows through greenDAO. Single inserts, updates and list inserts go into a queue
 * drained in FIFO order by one worker thread started with the enum constant, while lookups run on
 * the caller's thread. Because only one consumer exists, an insert queued before an update for the
 * same row is always applied first. clear() gives the queue a short time to drain, discards the
 * rest, and drops the cached DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.RelationPO;
import com.lanvalix.model.po.RelationPODao;
import com.lanvalix.model.vo.relation.RelationType;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum RelationStore {
    INSTANCE;
    /**
     * Volatile, so a DAO set to null by clear() or fetched again is seen by both callers and the
     * worker thread.
     */
    private volatile RelationPODao relationPODao;

    private LinkedBlockingQueue<Event> blockingQueue;

    /**
     * Pairs the data with its operation. The single-row constructor is used for INSERT and UPDATE,
     * while the list constructor always marks INSERT_LIST.
     */
    private class Event {
        public RelationPO relationPO;
        public List<RelationPO> relationPOs;
        public StoreEventType storeEventType;

        public Event(RelationPO relationPO, StoreEventType storeEventType) {
            this.relationPO = relationPO;
            this.storeEventType = storeEventType;
        }

        public Event(List<RelationPO> relationPOs) {
            this.relationPOs = relationPOs;
            this.storeEventType = StoreEventType.INSERT_LIST;
        }
    }

    /**
     * The worker dispatches on event type. INSERT uses insertInTx, UPDATE uses updateInTx, and
     * INSERT_LIST uses insertOrReplaceInTx, so existing rows with the same key are overwritten
     * instead of failing. Exceptions are logged and the loop keeps running.
     */
    RelationStore() {
        blockingQueue = new LinkedBlockingQueue<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        RelationPO relationPO = event.relationPO;
                        if (StoreEventType.INSERT == storeEventType) {
                            getRelationPODao().insertInTx(relationPO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getRelationPODao().updateInTx(relationPO);
                        } else if (StoreEventType.INSERT_LIST == storeEventType) {
                            getRelationPODao().insertOrReplaceInTx(event.relationPOs);
                        }
                    } catch (InterruptedException e) {
                        Ln.e(e);
                    } catch (Exception e) {
                        Ln.e(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns every row whose Type is FAVORITE or FRIEND, with no row limit set. On failure it
     * returns null, not an empty list.
     */
    public List<RelationPO> queryRelationLimitSize() {
        List<RelationPO> relations = null;
        try {
            QueryBuilder<RelationPO> queryBuilder = getRelationPODao().queryBuilder();
            queryBuilder.whereOr(RelationPODao.Properties.Type.eq(RelationType.FAVORITE.value()),
                    RelationPODao.Properties.Type.eq(RelationType.FRIEND.value()),
                    new WhereCondition[0]);
            relations = queryBuilder.list();
        } catch (Exception e) {
            Log.e("STORE", "queryRelationPO exception");
        }
        return relations;
    }

    /**
     * Queued, with the list held by reference, so changes made to it before the worker runs affect
     * what is written.
     */
    public void insertRelationPO(List<RelationPO> relationPOs) {
        blockingQueue.offer(new Event(relationPOs));
    }

    /**
     * Returns the first row matching uid, or null when none match or the query fails.
     */
    public RelationPO getRelationPO(long uid) {
        try {
            QueryBuilder<RelationPO> queryBuilder = getRelationPODao().queryBuilder();
            queryBuilder.where(RelationPODao.Properties.Uid.eq(uid));
            List<RelationPO> relations = queryBuilder.list();
            if (!Utils.isEmptyCollection(relations)) {
                return relations.get(0);
            }
        } catch (Exception e) {
            Log.e("STORE", "getRelationPO exception");
        }
        return null;
    }

    public void insertRelationPO(RelationPO relationPO) {
        blockingQueue.offer(new Event(relationPO, StoreEventType.INSERT));
    }

    /**
     * Queued behind any pending insert for the same row.
     */
    public void updateRelationPO(RelationPO relationPO) {
        blockingQueue.offer(new Event(relationPO, StoreEventType.UPDATE));
    }


    /**
     * Lazy fetch with a re-check under the enum's lock, so concurrent first calls fetch the DAO
     * once.
     */
    private RelationPODao getRelationPODao() {
        RelationPODao dao = relationPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = relationPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getRelationPODao();
                        relationPODao = dao;
                    }
                }
            }
        }
        return dao;
    }


    /**
     * Logs the queue size, then allows up to three 50 ms sleeps for the worker to drain. Events
     * still queued after that are discarded unsaved before the DAO is dropped.
     */
    public void clear() {
        Log.i("STORE", "RelationStore clear:" + blockingQueue.size());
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
                Log.e("STORE", "RelationStore InterruptedException");
            }
        }
        Log.i("STORE", "RelationStore queue clear");
        relationPODao = null;
    }
}
