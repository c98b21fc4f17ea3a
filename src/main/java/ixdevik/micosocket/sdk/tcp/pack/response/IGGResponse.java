/*
 * Base for response decoders: it keeps the header's sequence number and leaves decoding of the
 * payload to subclasses.
 */
package ixdevik.micosocket.sdk.tcp.pack.response;

import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public abstract class IGGResponse {
    private int packetId;

    public IGGResponse(PackHeader header) {
        this.packetId = header.seq;
    }

    public abstract byte[] decode(byte[] data);
}
