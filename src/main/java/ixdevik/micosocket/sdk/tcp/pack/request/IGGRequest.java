/*
 * Frames an outgoing body. The constructor builds a 20-byte header from the total length, the
 * subclass's command and the shared session id, and toBytes writes header and body into one array.
 */
package ixdevik.micosocket.sdk.tcp.pack.request;

import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public abstract class IGGRequest {
    /**
     * Static, so all requests share one session id, and only requests built after setSessionId
     * carry a new value.
     */
    private static long sessionId = 0;
    private PackHeader header;
    private int packetId;
    protected byte[] body;

    public static void setSessionId(long sessionId) {
        IGGRequest.sessionId = sessionId;
    }

    public IGGRequest(byte[] body) {
        if (body != null) {
            // getCmd is called from this constructor before subclass fields are set, so overrides
            // must return constants.
            this.header = PackHeader.create(body.length + 20, getCmd(), getSessionId());
        } else {
            this.header = PackHeader.create(20, getCmd(), getSessionId());
        }
        this.packetId = header.seq;
        this.body = body;
    }

    public int getPacketId() {
        return packetId;
    }


    public byte[] toBytes() {
        // Example: a 30-byte body gives pkgLen 50, with the header in bytes 0 to 19 and the body
        // in bytes 20 to 49.
        byte[] result = new byte[header.pkgLen];
        //header加入到result
        byte[] headerBytes = header.toBytes();
        System.arraycopy(headerBytes, 0, result, 0, 20);

        //body不为空，则添加到result的对应域
        if (body != null) {
            System.arraycopy(body, 0, result, 20, body.length);
        }
        return result;
    }

    protected long getSessionId() {
        return sessionId;
    }

    protected abstract int getCmd();
}
