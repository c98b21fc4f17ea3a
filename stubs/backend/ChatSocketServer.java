package backend;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.lanvalix.common.util.NewCrypto;
import com.lanvalix.ixdevik.push.PushNoticeType;
import com.lanvalix.model.vo.message.ChatStatus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.protobuf.PbMessage;
import ixdevik.micosocket.protobuf.PbOffline;
import ixdevik.micosocket.sdk.tools.ParserUtils;

/**
 * Stand-in for the chat socket server: the app's 20-byte header framing with its Pb bodies, on
 * 127.0.0.1. Handshake by ticket and HMAC digest (over the request bytes before its last field,
 * the digest), heartbeats, send / ack / relay with a seq per conversation, offline summary and
 * fetch, delivery / read status notices (a report's view_time is the original sender's uid), a
 * kick-out of the account's earlier connection when it shakes hands elsewhere, and the push
 * account's notices of other users' actions.
 */
public class ChatSocketServer {

    private static final int HEAD_LEN = 20;
    private static final int CODE_OK = 0;
    private static final int CODE_AUTH_FAILED = 1;
    /** The push account, whose pass-through JSON the app dispatches as a notice. */
    private static final long PUSH_UIN = 40000L;
    private static final int CONTENT_PASSTHROUGH = 10000;
    /** PushAction digits: badge (1) and tray notice (10). */
    private static final int BADGE_AND_NOTIFY = 11;
    static final int NOTICE_LIKE = PushNoticeType.LIKE.value();
    static final int NOTICE_COMMENT = PushNoticeType.COMMENT.value();
    static final int NOTICE_FOLLOWER = PushNoticeType.FOLLOWER.value();
    static final int NOTICE_VISITOR = PushNoticeType.NEW_VISITOR.value();

    private final Backend backend;
    private final ServerSocket serverSocket;
    private final Map<Long, Connection> online = new ConcurrentHashMap<Long, Connection>();
    private final Map<String, Integer> conversationSeqs = new HashMap<String, Integer>();
    private final Map<Long, Map<Long, List<PbMessage.Msg>>> offline = new HashMap<Long, Map<Long, List<PbMessage.Msg>>>();
    private final Map<String, int[]> statuses = new HashMap<String, int[]>();
    private long lastCookie;

    private ChatSocketServer(Backend backend, ServerSocket serverSocket) {
        this.backend = backend;
        this.serverSocket = serverSocket;
    }

    public static ChatSocketServer start(Backend backend) {
        ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final ChatSocketServer server = new ChatSocketServer(backend, serverSocket);
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "chat-socket-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread readerThread = new Thread(new Connection(socket), "chat-socket-" + socket.getPort());
            readerThread.setDaemon(true);
            readerThread.start();
        }
    }

    private synchronized void handle(Connection conn, int cmd, int seq, byte[] body) throws IOException {
        if (cmd == PbCommon.Cmd.kHandshakeReq_VALUE) {
            handshake(conn, seq, body);
        } else if (cmd == PbCommon.Cmd.kHeartbeatReport_VALUE) {
            conn.send(PbCommon.Cmd.kHeartbeatRsp_VALUE, seq,
                    PbHandShake.S2CHeartbeatRsp.newBuilder().setTimestamp(System.currentTimeMillis()).build().toByteArray());
        } else if (conn.uid == 0) {
            return;
        } else if (cmd == PbCommon.Cmd.kSendChatMsgReq_VALUE) {
            sendChatMsg(conn, seq, body);
        } else if (cmd == PbCommon.Cmd.kSyncMsgStatus_VALUE) {
            syncMsgStatus(conn, seq, body);
        } else if (cmd == PbCommon.Cmd.kMsgStatusReport_VALUE) {
            reportMsgStatus(conn, seq, body);
        } else if (cmd == PbCommon.Cmd.kQueryConversationMsgReq_VALUE) {
            queryConversationMsg(conn, seq, body);
        }
    }

    private void handshake(Connection conn, int seq, byte[] body) throws IOException {
        PbHandShake.C2SHandshakeReq req = PbHandShake.C2SHandshakeReq.PARSER.parseFrom(body);
        Long uid = backend.uidForTicket(req.getToken());
        String key = uid == null ? null : backend.handshakeKeyFor(uid);
        byte[] signed = Arrays.copyOf(body, body.length - CodedOutputStream.computeBytesSize(8, req.getDigest()));
        byte[] digest = key == null ? null : NewCrypto.encryptHMAC(signed, key);
        if (digest == null || !MessageDigest.isEqual(digest, req.getDigest().toByteArray())) {
            conn.send(PbCommon.Cmd.kHandshakeRsp_VALUE, seq, handshakeRsp(CODE_AUTH_FAILED));
            return;
        }
        conn.uid = uid;
        Connection earlier = online.put(uid, conn);
        if (earlier != null && earlier != conn) {
            earlier.send(PbCommon.Cmd.kKickout_VALUE, 0, rspHead(CODE_OK).toByteArray());
        }
        conn.send(PbCommon.Cmd.kHandshakeRsp_VALUE, seq, handshakeRsp(CODE_OK));
        conn.send(PbCommon.Cmd.kQueryMyOfflineMsgRsp_VALUE, 0, offlineSummary(uid));
    }

    private byte[] handshakeRsp(int code) {
        return PbHandShake.S2CHandshakeRsp.newBuilder().setRspHead(rspHead(code))
                .setTimestamp(System.currentTimeMillis()).build().toByteArray();
    }

    private byte[] offlineSummary(long uid) {
        List<PbOffline.Conversation> conversations = new ArrayList<PbOffline.Conversation>();
        Map<Long, List<PbMessage.Msg>> bySender = offline.get(uid);
        if (bySender != null) {
            for (Map.Entry<Long, List<PbMessage.Msg>> entry : bySender.entrySet()) {
                List<PbMessage.Msg> msgs = entry.getValue();
                if (!msgs.isEmpty()) {
                    conversations.add(PbOffline.Conversation.newBuilder().setChatUin(entry.getKey())
                            .setMinSeq(msgs.get(0).getSeq()).setMaxSeq(msgs.get(msgs.size() - 1).getSeq())
                            .setTalkType(msgs.get(0).getTalkType()).setTotal(msgs.size()).build());
                }
            }
        }
        return PbOffline.S2COfflineRsp.newBuilder().setRspHead(rspHead(CODE_OK)).addAllConvList(conversations).build().toByteArray();
    }

    private void sendChatMsg(Connection conn, int seq, byte[] body) throws IOException {
        PbMessage.Msg msg = PbMessage.Msg.parseFrom(body);
        long toUin = msg.getConvId();
        String conversation = Math.min(conn.uid, toUin) + ":" + Math.max(conn.uid, toUin);
        Integer lastSeq = conversationSeqs.get(conversation);
        int msgSeq = lastSeq == null ? 1 : lastSeq + 1;
        conversationSeqs.put(conversation, msgSeq);
        long timestamp = System.currentTimeMillis();
        Backend.User sender;
        synchronized (backend) {
            sender = backend.users.get(conn.uid);
            PayApi.endVip(sender);
        }
        PbMessage.Msg stored = msg.toBuilder().setFromUin(conn.uid).setSeq(msgSeq).setTimestamp(timestamp)
                .setCookie(++lastCookie).setSenderInfo(msg.getSenderInfo().toBuilder().setLevel(sender.level).build()).build();

        conn.send(PbCommon.Cmd.kSendChatMsgRsp_VALUE, seq, PbMessage.S2CMsgRsp.newBuilder().setRspHead(rspHead(CODE_OK))
                .setFromUin(conn.uid).setToUin(toUin).setSeq(msgSeq).setLocalId(msg.getLocalId())
                .setTimestamp(timestamp).build().toByteArray());

        Connection recipient = online.get(toUin);
        if (recipient != null) {
            recipient.send(PbCommon.Cmd.kNewChatMsg_VALUE, 0, stored.toByteArray());
        } else {
            Map<Long, List<PbMessage.Msg>> bySender = offline.get(toUin);
            if (bySender == null) {
                bySender = new LinkedHashMap<Long, List<PbMessage.Msg>>();
                offline.put(toUin, bySender);
            }
            List<PbMessage.Msg> msgs = bySender.get(conn.uid);
            if (msgs == null) {
                msgs = new ArrayList<PbMessage.Msg>();
                bySender.put(conn.uid, msgs);
            }
            msgs.add(stored);
        }
    }

    private void reportMsgStatus(Connection conn, int seq, byte[] body) throws IOException {
        PbMessage.C2SMsgStatusReport report = PbMessage.C2SMsgStatusReport.PARSER.parseFrom(body);
        for (PbMessage.SingleMsgStatus status : report.getMsgStatusList()) {
            long senderUin = status.getViewTime();
            String key = senderUin + ":" + conn.uid;
            int[] seqs = statuses.get(key);
            if (seqs == null) {
                seqs = new int[2];
                statuses.put(key, seqs);
            }
            PbMessage.S2CMsgStatus.Builder notice = PbMessage.S2CMsgStatus.newBuilder().setChatUin(conn.uid);
            if (status.getStatus() == ChatStatus.RECV_READED.value()) {
                seqs[0] = Math.max(seqs[0], status.getSeq());
                seqs[1] = Math.max(seqs[1], status.getSeq());
                notice.setReadedSeq(status.getSeq());
            } else if (status.getStatus() == ChatStatus.RECV_UNREADED.value()) {
                seqs[0] = Math.max(seqs[0], status.getSeq());
                notice.setRecvUnreadSeq(status.getSeq());
            } else {
                continue;
            }
            Connection sender = online.get(senderUin);
            if (sender != null) {
                sender.send(PbCommon.Cmd.kMsgStatusNty_VALUE, 0, PbMessage.S2CMsgStatusChangeNotify.newBuilder()
                        .addAllStatusList(Arrays.asList(notice.build())).build().toByteArray());
            }
        }
        conn.send(PbCommon.Cmd.kMsgStatusReportRsp_VALUE, seq, rspHead(CODE_OK).toByteArray());
    }

    private void syncMsgStatus(Connection conn, int seq, byte[] body) throws IOException {
        PbMessage.C2SOfflineMsgStatusReq req = PbMessage.C2SOfflineMsgStatusReq.PARSER.parseFrom(body);
        List<PbMessage.S2CMsgStatus> list = new ArrayList<PbMessage.S2CMsgStatus>();
        for (Long chatUin : req.getCookiesList()) {
            int[] seqs = statuses.get(conn.uid + ":" + chatUin);
            if (seqs != null) {
                list.add(PbMessage.S2CMsgStatus.newBuilder().setChatUin(chatUin).setRecvUnreadSeq(seqs[0])
                        .setReadedSeq(seqs[1]).build());
            }
        }
        conn.send(PbCommon.Cmd.kMsgStatusNty_VALUE, seq,
                PbMessage.S2CMsgStatusChangeNotify.newBuilder().addAllStatusList(list).build().toByteArray());
    }

    private void queryConversationMsg(Connection conn, int seq, byte[] body) throws IOException {
        PbOffline.C2SOfflineMsgReq req = PbOffline.C2SOfflineMsgReq.PARSER.parseFrom(body);
        List<PbMessage.Msg> msgs = new ArrayList<PbMessage.Msg>();
        Map<Long, List<PbMessage.Msg>> bySender = offline.get(conn.uid);
        List<PbMessage.Msg> queued = bySender == null ? null : bySender.get(req.getChatUin());
        if (queued != null) {
            Iterator<PbMessage.Msg> it = queued.iterator();
            while (it.hasNext() && msgs.size() < req.getCount()) {
                PbMessage.Msg msg = it.next();
                if (msg.getSeq() >= req.getCurSeq()) {
                    msgs.add(msg);
                    it.remove();
                }
            }
        }
        conn.send(PbCommon.Cmd.kQueryConversationMsgRsp_VALUE, seq, PbOffline.S2COfflineMsgRsp.newBuilder()
                .setChatUin(req.getChatUin()).setCount(msgs.size()).setCurSeq(req.getCurSeq())
                .setDirection(req.getDirection()).setTalkType(req.getTalkType()).setUin(conn.uid)
                .addAllMsgList(msgs).build().toByteArray());
    }

    /**
     * A notice (PushNoticeType code) of another user's action to the user when online: a
     * pass-through packet from the push account. Called by the REST side, without this server's
     * lock.
     */
    void pushNotice(long toUid, int type, String id, Backend.User from, String text) {
        Connection conn = online.get(toUid);
        if (conn == null) {
            return;
        }
        String notice = RestHandler.obj("type", type, "action", BADGE_AND_NOTIFY, "body", RestHandler.obj("id", id,
                "uid", from.uid, "ticker", from.displayName + text, "title", from.displayName,
                "content", from.displayName + text)).toString();
        conn.send(PbCommon.Cmd.kOldMsgPassThroughS2C_VALUE, 0, PbMessage.Msg.newBuilder().setFromUin(PUSH_UIN)
                .setConvId(toUid).setTimestamp(System.currentTimeMillis()).setContentType(CONTENT_PASSTHROUGH)
                .setContent(ByteString.copyFromUtf8(notice)).build().toByteArray());
    }

    private PbCommon.RspHead rspHead(int code) {
        return PbCommon.RspHead.newBuilder().setCode(code).build();
    }

    private synchronized void disconnected(Connection conn) {
        if (online.get(conn.uid) == conn) {
            online.remove(conn.uid);
        }
    }

    private class Connection implements Runnable {
        private final Socket socket;
        private long uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[HEAD_LEN];
                while (true) {
                    in.readFully(head);
                    int pkgLen = ParserUtils.bytesToShort(head);
                    int headLen = head[2] & 0xFF;
                    if (headLen < HEAD_LEN || pkgLen < headLen) {
                        break;
                    }
                    in.readFully(new byte[headLen - HEAD_LEN]);
                    byte[] body = new byte[pkgLen - headLen];
                    in.readFully(body);
                    int cmd = ParserUtils.bytesToInt(Arrays.copyOfRange(head, 4, 8));
                    int seq = ParserUtils.bytesToInt(Arrays.copyOfRange(head, 16, 20));
                    handle(this, cmd, seq, body);
                }
            } catch (IOException e) {
            } finally {
                disconnected(this);
                close();
            }
        }

        synchronized void send(int cmd, int seq, byte[] body) {
            byte[] packet = new byte[HEAD_LEN + body.length];
            System.arraycopy(ParserUtils.shortToBytes((short) packet.length), 0, packet, 0, 2);
            packet[2] = HEAD_LEN;
            packet[3] = 1;
            System.arraycopy(ParserUtils.intToBytes(cmd), 0, packet, 4, 4);
            System.arraycopy(ParserUtils.longToBytes(uid), 0, packet, 8, 8);
            System.arraycopy(ParserUtils.intToBytes(seq), 0, packet, 16, 4);
            System.arraycopy(body, 0, packet, HEAD_LEN, body.length);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
