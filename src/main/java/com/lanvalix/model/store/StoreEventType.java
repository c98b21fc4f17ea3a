/*
 * Lists the write kinds that store events carry to their worker threads.
 */
package com.lanvalix.model.store;

public enum StoreEventType {
    INSERT,
    UPDATE,
    INSERT_LIST,
    DELETE,
    DELETE_LIST,


}
