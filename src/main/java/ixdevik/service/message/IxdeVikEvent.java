/*
 * Names the event kinds, which IxdeVikChat stores in intents by name().
 */
package ixdevik.service.message;

public enum IxdeVikEvent {

    IXDEVIK_MSG,
    NOTICE_PUSH,
    NIO_CHANGE,
    SSO_OFFLINE,
    NET_BRODCAST_CONNECT
}
