/*
 * Holds the server's response code, description and conversation list. toString prints only the
 * list's size, with 0 for a null list, instead of each entry.
 */
package com.lanvalix.model.vo.newmsg;

import java.util.List;

/**
 * The server's offline conversation list with its response code.
 */
public class OfflineConversationsEntity {
    public int code;
    public String desc;
    public List<ConversationEntity> conversationEntities;

    @Override
    public String toString() {
        return "OfflineConversationsEntity{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", conversationEntities=" + (conversationEntities == null ? 0 : conversationEntities.size()) +
                '}';
    }
}
