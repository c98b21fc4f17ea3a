/*
 * Response decoder that returns the payload unchanged. PackageFactory uses it for 0x102, 0x104,
 * 0x0502, 0x508 and 0x514.
 */
package ixdevik.micosocket.sdk.tcp.pack.response;

import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public class IGGSendMsgAck extends IGGResponse {

    public IGGSendMsgAck(PackHeader header) {
        super(header);
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }
}
