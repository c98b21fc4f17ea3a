/*
 * Request that puts the given body behind a 20-byte header with command 0x0503.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

public class IGGSyncMsgStatusRequest extends IGGRequest {
    public IGGSyncMsgStatusRequest(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return 0x0503;
    }
}
