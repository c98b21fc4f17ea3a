/*
 * Holds the log tag shared by the store classes' error logs.
 */
package com.lanvalix.model.store;

public class StoreConstants {
    
    public static final String STORE_TAG = "STORE";
}
