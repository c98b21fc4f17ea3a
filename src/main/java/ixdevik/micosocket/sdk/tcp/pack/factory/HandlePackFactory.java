/*
 * Routes each decoded incoming packet by its command. Heartbeat replies update the server clock,
 * replies are passed to the listener of the request matched by sequence number, and the other
 * listed commands go to the server delegate. The base class decodes first, and that body is always
 * returned.
 */
package ixdevik.micosocket.sdk.tcp.pack.factory;

import ixdevik.micosocket.Pb2Javabean;
import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.sdk.tcp.AlarmTools;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public abstract class HandlePackFactory extends PackageFactory {

    private TCPServer tcpServer;

    public HandlePackFactory(TCPServer tcpServer) {
        this.tcpServer = tcpServer;
    }

    @Override
    public byte[] processPacket(PackHeader header, byte[] data) {
        // For commands the base class does not decode, such as 0x0512 and 0x0520, body is null
        // here.
        byte[] body = super.processPacket(header, data);
        switch (header.cmd) {
            case 260://心跳
                PbHandShake.S2CHeartbeatRsp rsp = Pb2Javabean.parseHeartbeatRsp(body);
                // If the reply fails to parse, the server time is left unchanged, but the
                // heartbeat alarm below is still reset.
                if (rsp != null) {
                    tcpServer.setServerTime(rsp.getTimestamp());
                }
                AlarmTools.resetHeartResponse();
                break;
            case 0x0102:
            case 0x0502:
            case 0x0508:
            case 0x0514: {
                // The listener always gets dispatchData first. A handshake reply then also gets
                // onResponse with the parsed reply.
                DataPacket packet = getPacket(header.seq);
                // When no request matches seq, getPacket gives null and the reply is dropped.
                if (packet != null && packet.listener != null) {
                    packet.listener.dispatchData(body);
                }
                if (header.cmd == PbCommon.Cmd.kHandshakeRsp.getNumber() && packet != null && packet.listener != null) {//握手
                    PbHandShake.S2CHandshakeRsp r = Pb2Javabean.parseHandshakeRsp(body);
                    packet.listener.onResponse(r);
                }
                break;
            }
            case 0x0106:
            case 0x0312:
            case 0x0504:
            case 0x0506:
            case 0x0512:
            case 0x0520:
                if (0x0504 == header.cmd) {
                    getPacket(header.seq);
                }
                if (null != tcpServer.getDelegate()) {
                    // The delegate gets the raw data and not body, so 0x0512 and 0x0520 still
                    // reach it.
                    byte[] r = data;
                    // A 0x0312 packet with no payload is passed on as an empty array instead of
                    // null.
                    if (0x0312 == header.cmd && data == null) {
                        r = new byte[0];
                    }
                    tcpServer.getDelegate().onReceiveData(r, header.cmd);
                }
                break;

            default:
                break;
        }
        return body;

    }

    //根据响应包 获取 请求包
    public abstract DataPacket getPacket(int seq);
}
