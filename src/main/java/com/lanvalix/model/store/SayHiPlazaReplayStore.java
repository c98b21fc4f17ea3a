/*
 * Keeps a single shared store of replay records on top of a greenDAO DAO. Reads run synchronously,
 * and writes run on a dedicated background thread. The enum constant's constructor creates an
 * unbounded queue and starts the worker, so the thread exists from the first touch of INSTANCE.
 * updateSayHiPlazaReplayPO only enqueues, and the worker later runs insertOrReplace, so a read
 * issued right after an update may still see the old row. The DAO is fetched lazily from
 * StoreService and dropped by clear, so the next access fetches it again.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.SayHiPlazaReplayPO;
import com.lanvalix.model.po.SayHiPlazaReplayPODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.lanvalix.model.store.StoreConstants.STORE_TAG;

public enum  SayHiPlazaReplayStore {
    INSTANCE;
    private SayHiPlazaReplayPODao sayHiPlazaReplayPODao;

    private LinkedBlockingQueue<Event> blockingQueue;


    SayHiPlazaReplayStore(){
        blockingQueue = new LinkedBlockingQueue<Event>();

        Thread operateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs for the life of the process. Each failure is logged and the loop moves on
                // to the next event, so one bad record does not stop later writes.
                while (true) {
                    try {
                        Event event=blockingQueue.take();

                        StoreEventType storeEventType= event.storeEventType;
                        SayHiPlazaReplayPO sayHiPlazaReplayPO=event.sayHiPlazaReplayPO;

                        // Only UPDATE events are written; an event of any other type is taken and
                        // discarded.
                        if(StoreEventType.UPDATE==storeEventType){
                            getSayHiPlazaReplayPODao().insertOrReplace(sayHiPlazaReplayPO);
                        }
                    } catch (InterruptedException interruptedException) {
                        Log.e(STORE_TAG,"SayHiPlazaReplayStore interruptedException");
                    }catch (Exception e){
                        Log.e(STORE_TAG,"SayHiPlazaReplayStore exception");
                    }
                }
            }
        });
        operateThread.start();
    }

    public SayHiPlazaReplayPO getSayHiPlazaReplayPO(final String replayUid){
        SayHiPlazaReplayPO sayHiPlazaReplayPO=null;
        try{
            QueryBuilder<SayHiPlazaReplayPO>  queryBuilder=getSayHiPlazaReplayPODao().queryBuilder();
            // Matches on the Id property. When several rows match, the first in list order is
            // returned; no match or any exception yields null.
            queryBuilder.where(SayHiPlazaReplayPODao.Properties.Id.eq(replayUid))
                    ;
            List<SayHiPlazaReplayPO> sayHiPlazaReplayPOs=queryBuilder.list();
            if(!Utils.isEmptyCollection(sayHiPlazaReplayPOs)){
                sayHiPlazaReplayPO=sayHiPlazaReplayPOs.get(0);
            }
        }catch (Exception e){
            Log.e(STORE_TAG,"getSayHiPlazaReplayPO exception");
        }
        return sayHiPlazaReplayPO;
    }


    public void updateSayHiPlazaReplayPO(SayHiPlazaReplayPO sayHiPlazaReplayPO){

        blockingQueue.offer(new Event(sayHiPlazaReplayPO,StoreEventType.UPDATE));
    }

    private class Event{
        public Event(SayHiPlazaReplayPO sayHiPlazaReplayPO, StoreEventType storeEventType) {
            this.sayHiPlazaReplayPO = sayHiPlazaReplayPO;
            this.storeEventType = storeEventType;
        }

        public SayHiPlazaReplayPO sayHiPlazaReplayPO;
        public StoreEventType storeEventType;
    }

    private SayHiPlazaReplayPODao getSayHiPlazaReplayPODao(){
        // Reads the field once into a local so the null check and the return see the same
        // reference. Under the monitor the field is checked again, so concurrent first callers do
        // not all fetch from the session.
        SayHiPlazaReplayPODao dao = sayHiPlazaReplayPODao;
        if(Utils.isNull(dao)){
            synchronized (this){
                dao = sayHiPlazaReplayPODao;
                if(Utils.isNull(dao)){
                    synchronized (this){
                        dao= StoreService.INSTANCE.getDaoSession().getSayHiPlazaReplayPODao();
                        sayHiPlazaReplayPODao=dao;
                    }

                }
            }
        }
        return dao;
    }

    public void clear(){

        int count=0;
        // Polls every 50 ms for the worker to drain pending writes. After three sleeps, about 150
        // ms, whatever is still queued is discarded unwritten. An interrupt during a sleep is
        // logged without advancing count.
        while (blockingQueue.size()!=0) {
            try {
                if(count==3){
                    blockingQueue.clear();
                    break;
                }
                Thread.sleep(50);
                ++count;
            } catch (InterruptedException interruptedException) {
                Log.e(STORE_TAG,"SayHiPlazaReplayPODao InterruptedException");
            }
        }
        sayHiPlazaReplayPODao=null;
    }

}
