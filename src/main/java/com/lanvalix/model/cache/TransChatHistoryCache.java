/*
 * Keeps translation chat history tags in a LinkedList, most recent first, mirrored from
 * TransChatHistoryStore. getTransChatHistory loads from the store only while the list is empty and
 * returns a copy. setTranslatePO stamps the tag's time in the store and moves the tag to the
 * front.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.TransChatHistoryPO;
import com.lanvalix.model.store.TransChatHistoryStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransChatHistoryCache {
    private static TransChatHistoryStore transChatHistoryStore = TransChatHistoryStore.INSTANCE;
    private static LinkedList<String> transChatHistoryList = new LinkedList<String>();
    
    public static List<String> getTransChatHistory(){
        
        if(Utils.isEmptyCollection(transChatHistoryList)){
            List<TransChatHistoryPO> list = transChatHistoryStore.getTransChatHistoryPOs();
            if(!Utils.isEmptyCollection(list)){
                transChatHistoryList.clear();
                for(TransChatHistoryPO po : list){
                    String tag = po.getTransHistoryTag();
                    if(!Utils.isEmptyString(tag)){
                        transChatHistoryList.add(tag);
                    }
                }
            }
        }
        
        // A copy, so callers cannot change the cached list.
        return new ArrayList<String>(transChatHistoryList);
        
    }
    
    public static void setTranslatePO(String transChatHistory){
        if(Utils.isEmptyString(transChatHistory)){
            return ;
        }
        
        // Loads the list first. Adding a tag to an empty, unloaded list would make it non-empty,
        // and the store load would then never run.
        getTransChatHistory();
        TransChatHistoryPO po = transChatHistoryStore.getTransChatHistoryPO(transChatHistory);
        if(Utils.isNull(po)){
            po = new TransChatHistoryPO();
            po.setTransHistoryTag(transChatHistory);
            po.setCtime(System.currentTimeMillis());
            transChatHistoryStore.insertTransChatHistoryPO(po);
        }else{
            po.setCtime(System.currentTimeMillis());
            transChatHistoryStore.updateTransChatHistoryPO(po);
        }
        
        // Removing the earlier entry keeps the tag once: [b, a] plus a gives [a, b].
        if(transChatHistoryList.contains(transChatHistory)){
            transChatHistoryList.remove(transChatHistory);
        }
        
        transChatHistoryList.add(0, transChatHistory);
        
    }
    /**
     * Empties only memory. The store keeps its rows, so the next read reloads them.
     */
    public static void clear(){
        transChatHistoryList.clear();
    }
    
}
