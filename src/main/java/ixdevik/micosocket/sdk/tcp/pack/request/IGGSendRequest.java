/*
 * Puts the given body, unchanged, behind a 20-byte header that carries this request's command.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

/**
 * 发送消息，发送正文，类型是0x0501
 */
public class IGGSendRequest extends IGGRequest {
    public IGGSendRequest(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return 0x0501;
    }
}
