// Stand-in for the old IM SDK's ResultEvent: not served here; see README.
package ixdevik.sdk.model;

public enum ResultEvent {
    EVENT_AUTH_FAILED,
    EVENT_NIO_CONNECTED,
    EVENT_NIO_UNCONNECTED,
    EVENT_NIO_DISCONNECT,
    SEND_UNCONNECTED,
    SEND_TIMEOUT,
    SEND_FILE_FAILED
}
