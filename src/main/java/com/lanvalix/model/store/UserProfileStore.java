/*
 * Keeps user profile rows in a greenDAO table, looked up by Uid and removed by primary key. Public
 * write methods build Event objects and offer them to an unbounded queue. The worker started in
 * the enum constructor takes them and calls insertInTx, updateInTx or deleteByKeyInTx. The DAO is
 * fetched from StoreService on first use and reset by clear, after which the next read or queued
 * write fetches it again.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.UserProfilePO;
import com.lanvalix.model.po.UserProfilePODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

/**
 * Reads run on the caller's thread; inserts, updates and deletes are queued to one background
 * thread and applied in offer order.
 */
public enum UserProfileStore {
    INSTANCE;

    private UserProfilePODao userProfilePODao;

    private LinkedBlockingQueue<Event> blockingQueue;


    UserProfileStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();

        Thread operateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        Event event = blockingQueue.take();

                        StoreEventType storeEventType = event.storeEventType;
                        UserProfilePO userProfilePO = event.userProfilePO;

                        // Delete events come from the one-argument constructor, which leaves
                        // storeEventType null. They fall past both comparisons and are recognised
                        // by a non-null deleteUid; an event with neither is ignored.
                        if (StoreEventType.INSERT == storeEventType) {
                            getUserProfilePODao().insertInTx(userProfilePO);
                        } else if (StoreEventType.UPDATE == storeEventType) {
                            getUserProfilePODao().updateInTx(userProfilePO);
                        } else if (event.deleteUid != null) {
                            getUserProfilePODao().deleteByKeyInTx(event.deleteUid);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG, "UserProfileStore interruptedException");
                    } catch (Exception e) {
                        Log.e(STORE_TAG, "UserProfileStore exception");
                    }
                }
            }
        });
        operateThread.start();
    }

    public UserProfilePO getUserProfilePO(long uid){
        UserProfilePO userProfilePO=null;
        try{
            QueryBuilder<UserProfilePO> queryBuilder=getUserProfilePODao().queryBuilder();
            // Matches on Uid; returns the first row, or null when none matches or the query fails.
            queryBuilder.where(UserProfilePODao.Properties.Uid.eq(uid));
            List<UserProfilePO> userProfilePOs=queryBuilder.list();
            if(!Utils.isEmptyCollection(userProfilePOs)){
                userProfilePO=userProfilePOs.get(0);
            }
        }catch (Exception e){
            Log.e(STORE_TAG,"getUserProfilePO exception");
        }
        return userProfilePO;
    }

    public void insertUserProfilePO(UserProfilePO userProfilePO) {

        // Returns before the row exists, so getUserProfilePO may return null until the worker has
        // inserted it.
        blockingQueue.offer(new Event(userProfilePO, StoreEventType.INSERT));
    }

    public void updateUserProfilePO(UserProfilePO userProfilePO) {

        blockingQueue.offer(new Event(userProfilePO, StoreEventType.UPDATE));
    }

    /**
     * Queued like inserts and updates, so it runs after any write offered before it.
     */
    public void deleteUserProfilePO(long uid){
        try{
            blockingQueue.offer(new Event(uid));
        }catch (Exception e){
            Log.e(STORE_TAG,"deleteUserProfilePO exception");
        }
    }

    private class Event {
        public Event(UserProfilePO userProfilePO, StoreEventType storeEventType) {
            this.userProfilePO = userProfilePO;
            this.storeEventType = storeEventType;
        }

        /**
         * Delete-only constructor: the payload and the type stay null.
         */
        public Event(long deleteUid) {
            this.deleteUid = deleteUid;
        }

        public UserProfilePO userProfilePO;
        public StoreEventType storeEventType;
        /**
         * Boxed, so null marks events that are not deletes.
         */
        public Long deleteUid;
    }

    private UserProfilePODao getUserProfilePODao() {
        // Double-checked lazy fetch; the local copy means the value returned is the one that
        // passed the null check.
        UserProfilePODao dao = userProfilePODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = userProfilePODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getUserProfilePODao();
                        userProfilePODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    public void clear() {

        int count = 0;
        // Waits at most three 50 ms sleeps for queued writes and deletes to be applied. After
        // that, pending events are discarded, so a delete still in the queue is lost.
        while (blockingQueue.size() != 0) {
            try {
                if (count == 3) {
                    blockingQueue.clear();
                    break;
                }
                Thread.sleep(50);
                ++count;
            } catch (InterruptedException interruptedException) {
                Log.e(STORE_TAG, "UserProfilePODao InterruptedException");
            }
        }
        userProfilePODao = null;
    }
}
