/*
 * Request that puts the given body behind a 20-byte header with command 0x0513.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

public class IGGQueryConvMsgRequest extends IGGRequest {

    public IGGQueryConvMsgRequest(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return 0x0513;
    }
}
