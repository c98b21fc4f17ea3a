/*
 * Tracks sent packets awaiting replies in a map keyed by each packet's cmd field, with a 60-second
 * timeout task per packet posted to a main-looper Handler. takeResponse removes a packet and
 * cancels its timeout when a reply arrives. On timeout the task takes the packet itself and either
 * resends it, for command id 1281, or reports the timeout through the callback. failAll, resendAll
 * and removeHandshakePackets drain the map after connection trouble, cancelling each packet's
 * timeout first so no task later fires for a packet already handled.
 */
package ixdevik.micosocket.sdk.tcp;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * 发送请求成功监听以及超时监听
 */
public class SendListenerManager {

    private Handler handler;
    private DataPacketTimeoutCallback timeoutCallback;
    /**
     * Keyed by DataPacket.cmd, so a second packet registered with the same cmd replaces the first
     * in the map.
     */
    private volatile Map<Integer, DataPacket> pendingPackets = new ConcurrentHashMap<Integer, DataPacket>();

    public SendListenerManager(final DataPacketTimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
        // Timeout tasks run on the main thread, so onTimeout calls and timeout-driven resends
        // happen there.
        handler = new Handler(Looper.getMainLooper());
    }

    /** 将数据包推入缓存队列,超时监听 */
    public void register(final DataPacket dataPacket) {
        // Packets with command id 259 are never tracked and so get no timeout.
        if (dataPacket != null && 259 != ParserUtils.getCmdId(dataPacket)) {
            dataPacket.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Taking the packet out first means a reply arriving later finds no entry for
                    // it.
                    DataPacket pop = takeResponse(dataPacket.cmd);
                    if (pop == null) {
                        TCPLog.log("SendListenerManager pop is null seq:" + dataPacket.cmd);
                    } else {
                        TCPLog.log("send message timeout seq...：" + dataPacket.cmd + ",cur count : " + pop.seqNo);

                        // PacketWriter bumps seqNo on each write, so a value over 3 means four
                        // writes. The count is reset to 0 before the failure is reported.
                        if (pop.seqNo > 3) {//发送三次,还未成功
                            pop.seqNo = 0;
                            if (null != pop && null != timeoutCallback)
                                timeoutCallback.onTimeout(pop.listener);
                            return;
                        }

                        // Only command 1281 is resent on timeout; every other command fails on its
                        // first timeout.
                        int cmdId = ParserUtils.getCmdId(dataPacket);
                        if (1281 == cmdId) {
                            TCPServer.getInstance().sendPacket(pop);
                        } else {
                            timeoutCallback.onTimeout(pop.listener);
                        }
                    }
                }
            };
            pendingPackets.put(dataPacket.cmd, dataPacket);
            handler.postDelayed(dataPacket.timeoutTask, 60 * 1000);
        }
    }

    /** 数据包接收到回应，取出缓存的对应数据包 */
    public DataPacket takeResponse(int seq) {
        // Locked as well as concurrent, so a lookup-and-remove cannot interleave with failAll or
        // resendAll draining the map.
        synchronized (pendingPackets) {
            DataPacket pop = null;

            if (pendingPackets.containsKey(seq)) {
                pop = pendingPackets.remove(seq);
                if (null != pop && null != pop.timeoutTask) {
                    handler.removeCallbacks(pop.timeoutTask);
                }
                TCPLog.log("msg response success ...seq : " + pop.cmd);
            }
            return pop;
        }
    }

    /** 如果发送有误或者网络断开,全部等待错误返回 */
    public void failAll() {
        synchronized (pendingPackets) {
            // Handshake packets are dropped without an onCancelled call before the rest are
            // cancelled.
            removeHandshakePackets();

            Iterator<Map.Entry<Integer, DataPacket>> iterator = pendingPackets.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, DataPacket> entry = iterator.next();
                DataPacket dataPacket = entry.getValue();
                handler.removeCallbacks(dataPacket.timeoutTask);

                if (dataPacket.listener != null) {
                    dataPacket.listener.onCancelled();
                }
                TCPLog.log("clearRequest...seq:" + dataPacket.cmd);
            }
            // After this every entry is gone, whether or not it had a listener to cancel.
            pendingPackets.clear();
        }
    }

    /** 清除握手数据包 */
    public void removeHandshakePackets() {

        Iterator<Map.Entry<Integer, DataPacket>> iterator = pendingPackets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DataPacket> entry = iterator.next();
            DataPacket dataPacket = entry.getValue();

            // Bytes 4 to 7 of the encoded packet are read as the command id; a packet whose bytes
            // there decode to 257 counts as a handshake.
            byte[] bodyBytes = new byte[4];
            System.arraycopy(dataPacket.body, 4, bodyBytes, 0, 4);
            int cmd = ParserUtils.bytesToInt(bodyBytes);
            // Removal goes through the iterator, which ConcurrentHashMap permits during iteration.
            // failAll calls this under the map lock, but TCPManager.clearHandshakePackets calls it
            // without that lock.
            if (257 == cmd) {
                iterator.remove();
                handler.removeCallbacks(dataPacket.timeoutTask);
                TCPLog.log("移除握手信息数据包...seq:" + dataPacket.cmd);
            }
        }
    }

    public void resendAll() {
        synchronized (pendingPackets) {
            Iterator<Map.Entry<Integer, DataPacket>> iterator = pendingPackets.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, DataPacket> entry = iterator.next();
                DataPacket dataPacket = entry.getValue();

                //移除超时检测
                handler.removeCallbacks(dataPacket.timeoutTask);

                //读取包中的cmdId
                byte[] bodyBytes = new byte[4];
                System.arraycopy(dataPacket.body, 4, bodyBytes, 0, 4);
                int cmd = ParserUtils.bytesToInt(bodyBytes);

                // Only command 1281 is resent; every other pending packet is failed through
                // TCPServer.handlePacketFailure.
                if (1281 == cmd) {
                    // The cut-off here is 3, so a 1281 packet already written three times is
                    // cancelled instead of resent.
                    if (dataPacket.seqNo >= 3) {
                        TCPLog.log(
                            "waitRequest...max resend count is 3 ,current packet.count:" + dataPacket.seqNo + ",seq:"
                                + dataPacket.cmd + ",cmdId:" + cmd);

                        if (dataPacket.listener != null) {
                            dataPacket.listener.onCancelled();
                        }
                        continue;
                    }
                    TCPServer.getInstance().sendPacket(dataPacket);
                } else {
                    //回调调用客户端错误对于错误参数的回调
                    TCPServer.getInstance().handlePacketFailure(dataPacket, false);
                }
                TCPLog.log("waitRequest...seq:" + dataPacket.cmd + ",cmd:" + (PbCommon.Cmd.valueOf(cmd)));
            }
            pendingPackets.clear();
        }
    }

    /**
     * Receives the listener of a packet whose reply did not arrive in time, and that listener may
     * be null.
     */
    public interface DataPacketTimeoutCallback {
        /**
         * @param listener 该参数为该数据包所对应的SendMessageListener,如果发送超时，需要返回错误
         */
        void onTimeout(OnSendMessageListener listener);
    }
}
