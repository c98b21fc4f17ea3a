/*
 * Makes request ids from a shared atomic counter, so nextRequestId("req") first returns "req1".
 */
package com.lanvalix.sys.event;

import java.util.concurrent.atomic.AtomicInteger;

public class ReqGenerate {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static String nextRequestId(String requestType) {
        return requestType + counter.incrementAndGet();
    }
}
