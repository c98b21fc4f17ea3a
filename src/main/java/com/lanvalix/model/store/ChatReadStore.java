/*
 * Persists chat read records through ChatReadPODao. Insert-or-replace writes and batch deletes by
 * message id go through a queue consumed by one background thread started with the singleton,
 * while queryChatReadPO reads on the caller's thread. The DAO is fetched lazily from
 * StoreService's session and shared by both threads. clear() drains or drops pending events and
 * forgets the DAO.
 */
package com.lanvalix.model.store;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.ChatReadPO;
import com.lanvalix.model.po.ChatReadPODao;
import com.lanvalix.model.po.ChatReadPODao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public enum ChatReadStore {
    INSTANCE;
    private LinkedBlockingQueue<Event> blockingQueue;
    private volatile ChatReadPODao chatReadPODao;

    /**
     * A queued write. The first constructor carries a record for INSERT or DELETE; the second
     * carries a set of message ids and is always DELETE_LIST.
     */
    private class Event {
        public ChatReadPO chatReadPO;
        public HashSet<String> msgIds;
        public StoreEventType storeEventType;

        public Event(ChatReadPO chatReadPO, StoreEventType storeEventType) {
            this.chatReadPO = chatReadPO;
            this.storeEventType = storeEventType;
        }

        public Event(HashSet<String> msgIds) {
            this.msgIds = msgIds;
            this.storeEventType = StoreEventType.DELETE_LIST;
        }
    }

    private ChatReadStore() {
        blockingQueue = new LinkedBlockingQueue<Event>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        // Each branch checks its payload, so a null record or an empty id set is
                        // skipped instead of reaching the DAO. Exceptions are logged and the loop
                        // continues with the next event.
                        Event event = blockingQueue.take();
                        StoreEventType storeEventType = event.storeEventType;
                        if (StoreEventType.INSERT == storeEventType) {
                            ChatReadPO chatReadPO = event.chatReadPO;
                            if (!Utils.isNull(chatReadPO)) {
                                // insertOrReplace lets a record with an existing key be written
                                // again, replacing the stored row.
                                getChatReadPODao().insertOrReplaceInTx(chatReadPO);
                            }
                        } else if (StoreEventType.DELETE == storeEventType) {
                            ChatReadPO chatReadPO = event.chatReadPO;
                            if (!Utils.isNull(chatReadPO)) {
                                getChatReadPODao().deleteInTx(chatReadPO);
                            }
                        } else if (StoreEventType.DELETE_LIST == storeEventType) {
                            HashSet<String> msgIds = event.msgIds;
                            if (!Utils.isEmptyCollection(msgIds)) {
                                // The ids are passed as primary keys and deleted inside one
                                // transaction.
                                getChatReadPODao().deleteByKeyInTx(msgIds);
                            }
                        }
                    } catch (InterruptedException exception) {
                        Log.e("STORE", "ChatReadStore InterruptedException", exception);
                    } catch (Exception exception) {
                        Log.e("STORE", "ChatReadStore exception", exception);
                    }
                }
            }
        }).start();
    }


    /**
     * Returns every stored record with the newest ctime first and no limit. Failures are swallowed
     * and give an empty list.
     */
    public List<ChatReadPO> queryChatReadPO() {
        List<ChatReadPO> list = new ArrayList<ChatReadPO>();
        try {
            QueryBuilder<ChatReadPO> queryBuilder = getChatReadPODao().queryBuilder();
            queryBuilder.orderDesc(Properties.Ctime);
            List<ChatReadPO> originList = queryBuilder.list();
            if (!Utils.isEmptyCollection(originList)) {
                list.addAll(originList);
            }
        } catch (Exception exception) {
        }

        return list;
    }

    public void insertChatReadPO(ChatReadPO chatReadPO) {
        blockingQueue.offer(new Event(chatReadPO, StoreEventType.INSERT));
    }

    /**
     * The set is queued by reference, so changing it before the worker runs changes what gets
     * deleted.
     */
    public void removeChatReadMsgIds(HashSet<String> msgIds) {
        blockingQueue.offer(new Event(msgIds));
    }

    private ChatReadPODao getChatReadPODao() {
        ChatReadPODao dao = chatReadPODao;
        if (Utils.isNull(dao)) {
            synchronized (this) {
                dao = chatReadPODao;
                if (Utils.isNull(dao)) {
                    synchronized (this) {
                        dao = StoreService.INSTANCE.getDaoSession().getChatReadPODao();
                        chatReadPODao = dao;
                    }
                }
            }
        }
        return dao;
    }

    /**
     * Waits for up to three 50 ms sleeps while events remain, then drops the rest. It forgets the
     * DAO so the next access fetches it from StoreService's then-current session.
     */
    public void clear() {
        int count = 0;
        Log.i("STORE", "ChatReadStore clear:" + blockingQueue.size());
        while (blockingQueue.size() != 0) {
            if (count != 3) {
                try {
                    Thread.sleep(50);
                    count = count + 1;
                } catch (InterruptedException exception) {
                    Log.e("STORE", "ChatReadStore InterruptedException");
                }
            } else {
                blockingQueue.clear();
                break;
            }
        }
        Log.i("STORE", "ChatReadStore queue clear");
        chatReadPODao = null;
    }
}
