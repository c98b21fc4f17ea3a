package com.lanvalix.ixdevik.send;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Old-channel picture sends still uploading; cleared at sign-out so late uploads send nothing.
 */
public class HandlerStore {

    private static final Set<SendPicHandler> handlers = Collections.synchronizedSet(new HashSet<SendPicHandler>());

    public static void add(SendPicHandler handler) {
        handlers.add(handler);
    }

    public static boolean remove(SendPicHandler handler) {
        return handlers.remove(handler);
    }

    public static void clear() {
        handlers.clear();
    }
}
