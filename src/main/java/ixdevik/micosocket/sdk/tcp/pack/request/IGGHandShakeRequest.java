/*
 * Handshake request: the given body follows a 20-byte header that carries the command number of
 * kHandshakeReq.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

import ixdevik.micosocket.protobuf.PbCommon;

public class IGGHandShakeRequest extends IGGRequest {
    public IGGHandShakeRequest(byte[] body) {
        super(body);
    }

    @Override
    protected int getCmd() {
        return PbCommon.Cmd.kHandshakeReq.getNumber();
    }
}
