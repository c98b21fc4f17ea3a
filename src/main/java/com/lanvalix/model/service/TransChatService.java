package com.lanvalix.model.service;

import com.lanvalix.model.po.TransChatPO;
import com.lanvalix.model.store.TransChatStore;

/**
 * Translations of chat input, stored by TransChatStore under their chat tag.
 */
public class TransChatService {

    public static void setTransChat(String transTag, String transText, String locale) {
        TransChatStore.INSTANCE.insertTransChatPO(new TransChatPO(transTag, transText, locale));
    }

    public static void clear() {
        TransChatStore.INSTANCE.clear();
    }
}
