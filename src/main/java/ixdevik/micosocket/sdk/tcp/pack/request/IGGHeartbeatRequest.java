/*
 * Heartbeat request: its header carries command 0x103 ahead of the given body.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

public class IGGHeartbeatRequest extends IGGRequest {
    public IGGHeartbeatRequest(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return 0x103;
    }
}
