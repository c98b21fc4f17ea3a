/*
 * Request whose header carries command 0x0507, followed by the given body unchanged.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

public class IGGMsgStatusReport extends IGGRequest {

    public IGGMsgStatusReport(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return 0x0507;
    }
}
