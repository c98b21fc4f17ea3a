/*
 * Routes a send's outcome to three abstract hooks. onError sends STATUS_MESSAGE_EXPIRED (30002) to
 * onCancelled, and any other code to onFailure with a MicoReason holding the code and message.
 * dispatchData forwards bytes to onData only when they are non-null. onResponse does nothing
 * unless a subclass overrides it.
 */
package ixdevik.micosocket.sdk.tcp.listener;

import com.google.protobuf.GeneratedMessageLite;

import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;

/**
 * Data packet(MessageLite) sent listener, used to monitor whether the sending is successful
 *
 */
public abstract class OnSendMessageListener extends ResultCallback<byte[]> {

    public void onResponse(GeneratedMessageLite pbPacket) {}

    public void onError(int errorType, String message) {
        if(errorType == DataPacket.STATUS_MESSAGE_EXPIRED) {
            onCancelled();
        } else {
            onFailure(new MicoReason(errorType).setMessage(message));
        }
    }

    public void dispatchData(byte[] bytes) {
        if (bytes != null) {
            onData(bytes);
        }
    }

    public abstract void onData(byte[] bytes);

    public abstract void onFailure(MicoReason reason);

    /**
     * The message was cancelled
     */
    public abstract void onCancelled();

}
