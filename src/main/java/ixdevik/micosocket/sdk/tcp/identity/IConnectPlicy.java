/*
 * Strategy that tries to connect to an address and returns whether it succeeded.
 */
package ixdevik.micosocket.sdk.tcp.identity;

public abstract class IConnectPlicy {

    public abstract boolean connect(String ip);
}
