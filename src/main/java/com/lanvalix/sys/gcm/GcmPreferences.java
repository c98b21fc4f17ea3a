/*
 * Topics every registration subscribes to; pushes on them never count as topic changes.
 */
package com.lanvalix.sys.gcm;

public class GcmPreferences {
    static final String[] GLOBAL_TOPICS = {
            "/topics/global",
            "/topics/_global"
    };
}
