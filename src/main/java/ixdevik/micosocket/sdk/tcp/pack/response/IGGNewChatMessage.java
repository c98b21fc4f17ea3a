/*
 * Response decoder that returns the payload unchanged. PackageFactory uses it for 0x0106, 0x0312,
 * 0x0504 and 0x0506.
 */
package ixdevik.micosocket.sdk.tcp.pack.response;

import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public class IGGNewChatMessage extends IGGResponse {
    public IGGNewChatMessage(PackHeader header) {
        super(header);
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }
}
