/*
 * Strategy for scheduling, cancelling and resetting reconnect attempts.
 */
package ixdevik.micosocket.sdk.tcp.identity;

public abstract class IReconnectPlicy {

    public abstract void scheduleReconnect();

    public abstract void cancelReconnect();

    public abstract void reset();

}
