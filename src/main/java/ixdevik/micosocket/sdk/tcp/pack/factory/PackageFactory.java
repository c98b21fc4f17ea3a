/*
 * Maps command numbers to request and response types. createPacket wraps a body in the matching
 * request, which puts a 20-byte header in front of it, and returns a DataPacket holding the
 * encoded bytes. processPacket picks a decoder by the header's command and returns the decoded
 * body.
 */
package ixdevik.micosocket.sdk.tcp.pack.factory;

import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGHandShakeRequest;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGHeartbeatRequest;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGMsgStatusReport;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGQueryConvMsgRequest;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGRequest;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGSendRequest;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGSyncMsgStatusRequest;
import ixdevik.micosocket.sdk.tcp.pack.response.IGGNewChatMessage;
import ixdevik.micosocket.sdk.tcp.pack.response.IGGResponse;
import ixdevik.micosocket.sdk.tcp.pack.response.IGGSendMsgAck;

public class PackageFactory extends IFactory {
    @Override
    public DataPacket createPacket(int cmd, byte[] data) {
        // Stays null for any command that is not listed, so callers must handle a null packet.
        DataPacket packet = null;

        IGGRequest request = null;
        switch (cmd) {
            // Each decimal case equals the hex command its request writes into the header: 1281 is
            // 0x0501, 1283 is 0x0503, 1287 is 0x0507 and 1299 is 0x0513.
            case 1281:
                request = new IGGSendRequest(data);
                break;
            case 1283:
                request = new IGGSyncMsgStatusRequest(data);
                break;
            case 1299:
                request = new IGGQueryConvMsgRequest(data);
                break;
            case 1287:
                request = new IGGMsgStatusReport(data);
                break;
            case 0x101:
                request = new IGGHandShakeRequest(data);
                break;
            case 0x103:
                request = new IGGHeartbeatRequest(data);
                break;
        }

        if (request != null) {
            packet = new DataPacket();
            packet.body = request.toBytes();
            packet.cmd = request.getPacketId();
        }
        return packet;
    }


    @Override
    public byte[] processPacket(PackHeader header, byte[] data) {
        // Unlisted commands return null and leave data untouched.
        byte[] result = null;
        IGGResponse response = null;
        switch (header.cmd) {
            case 0x102:
            case 0x104:
            case 0x0502:
            case 0x508:
            case 0x514:
                // Both decoders return data unchanged, so for listed commands the result is the
                // input payload itself.
                response = new IGGSendMsgAck(header);
                break;
            case 0x0106:
            case 0x0312:
            case 0x0504:
            case 0x0506:
                response = new IGGNewChatMessage(header);
                break;
        }
        if (response != null) {
            result = response.decode(data);
        }
        return result;
    }
}
