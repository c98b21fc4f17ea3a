/*
 * Queues outgoing packets and writes them to the connection's OutputStream from a daemon thread.
 * enqueue() adds a packet under the queue's monitor and wakes the thread, which blocks in
 * nextPacket() until a packet arrives or close() sets closed and notifies. Every enqueue also
 * moves a heartbeat alarm in AlarmTools. Packets with command id 1281 stamp the shared
 * lastRequestTime, which PacketReader logs against replies with command 1282. Each packet's seqNo
 * counts its write attempts, and past the limit the packet is cancelled instead of written.
 */
package ixdevik.micosocket.sdk.tcp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * 类描述：数据包写入队列
 */
public class PacketWriter {
    private Queue<DataPacket> queue = new LinkedList<DataPacket>();
    private OutputStream outputStream;
    private Thread writerThread;
    protected boolean closed = false;
    /**
     * Static, so it is shared across writer instances and read by PacketReader; only writeLoop
     * assigns it.
     */
    public static long lastRequestTime;

    public PacketWriter(TcpConnection connection) {
        closed = false;
        outputStream = connection.outputStream;
        writerThread = new Thread() {
            @Override
            public void run() {
                // writeLoop keeps running only while this thread is still the writer's
                // writerThread and closed is false.
                writeLoop(this);
            }
        };
        writerThread.setDaemon(true);
    }

    private void writeLoop(Thread thread) {
        while (!closed && thread == writerThread) {
            DataPacket packet = nextPacket();
            if (packet != null) {
                try {
                    // seqNo values 0 through 3 are written and then bumped, so a packet is written
                    // at most four times. A packet arriving with seqNo 4 gets onCancelled on its
                    // listener and is dropped.
                    if (packet.seqNo > 3) {
                        TCPLog.log("writePackets...发送数据包超过三次....发送失败");
                        if (packet.listener != null) {
                            packet.listener.onCancelled();
                        }
                        continue;
                    }
                    packet.seqNo++;

                    if (1281 == ParserUtils.getCmdId(packet)) {
                        lastRequestTime = System.currentTimeMillis();
                    }

                    TCPLog.log("发送数据包..." + PackHeader.fromPacket(packet).toString());

                    outputStream.write(packet.body);
                    outputStream.flush();
                } catch (IOException e) {
                    if (closed) {//主动断开,不用重连
                        TCPLog.log("主动断开，Writer不用重连");
                    } else {//被动断开,重新连接
                        TCPLog.log("被动断开，Writer开启重连");
                    }
                    closed = true;
                    e.printStackTrace();
                }
            }
        }
        TCPLog.log("PacketWriter done : " + closed);
        // Packets still queued when the loop ends are dropped without any listener callback.
        queue.clear();
    }

    /** 将发送的数据包推入缓存队列(等待发送) */
    public boolean enqueue(DataPacket packet) {
        if (packet != null) {
            // The alarm is updated even when the writer is already closed and the packet is not
            // queued, and the method still returns true in that case.
            updateAlarm(packet);

            if (!closed) {
                synchronized (queue) {
                    queue.add(packet);
                    queue.notifyAll();
                }
            }
        } else {
            TCPLog.log("packet == null");
            // A null packet is reported to TCPServer as a failure and false is returned.
            TCPServer.getInstance().handlePacketFailure(packet, true);
            return false;
        }
        return true;
    }

    private void updateAlarm(DataPacket packet) {
        // Command id 259 schedules the 30-second response alarm; any other command restarts the
        // 60-second request alarm.
        if (259 == ParserUtils.getCmdId(packet))
            AlarmTools.scheduleHeartResponse();
        else
            AlarmTools.startHeartRequest();
    }

    /** 从队列中取出数据包 */
    public DataPacket nextPacket() {
        DataPacket packet = null;
        try {
            while (!closed && packet == null) {
                try {
                    synchronized (queue) {
                        try {
                            // One poll happens per wake, so a notify from close() or an interrupt
                            // just loops back to check closed and poll again.
                            if ((packet = queue.poll()) == null) queue.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    public void start() {
        writerThread.start();
    }

    public void close() {
        closed = true;
        // Notifying wakes a writer blocked in queue.wait(), so it sees closed and exits.
        synchronized (queue) {
            queue.notifyAll();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TCPLog.log("PACKET_WRITE : " + closed);
        }
    }
}
