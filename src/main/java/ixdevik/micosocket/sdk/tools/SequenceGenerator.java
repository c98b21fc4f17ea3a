package ixdevik.micosocket.sdk.tools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the header seq of each request, counting up from 1.
 */
public class SequenceGenerator {

    private static final SequenceGenerator instance = new SequenceGenerator();

    private final AtomicInteger seq = new AtomicInteger();

    public static SequenceGenerator getInstance() {
        return instance;
    }

    public int next() {
        return seq.incrementAndGet();
    }
}
