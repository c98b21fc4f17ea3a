/*
 * Empty common base type that ConnectCallback and ShutConnCallback extend.
 */
package ixdevik.micosocket.sdk.tcp.listener;

public abstract class TCPResultCallback {

}
