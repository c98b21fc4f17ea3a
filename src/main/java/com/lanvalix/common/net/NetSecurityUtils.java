package com.lanvalix.common.net;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The REST key-exchange state held in memory: the server's session id and the DH shared key.
 */
public class NetSecurityUtils {

    public static AtomicBoolean isGettingKey = new AtomicBoolean(false);

    private static volatile String sessionId;

    private static volatile byte[] sharedKeyBytes;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static byte[] getSharedKeyBytes() {
        return sharedKeyBytes;
    }

    public static void setSharedKeyBytes(byte[] keyBytes) {
        sharedKeyBytes = keyBytes;
    }

    /**
     * True once a session id and a shared key are held, so encrypted requests can be sent
     * without a new key exchange.
     */
    public static boolean isNeedAuth() {
        return sessionId != null && sessionId.length() > 0 && sharedKeyBytes != null;
    }
}
