/*
 * Queues outgoing packets and feeds them in order to the TCP server from one daemon sender thread.
 * enqueue adds a packet and arms a timeout on the main looper. The sender thread takes each
 * packet, cancels its timeout and sends it. pause stops packets from being taken, resume wakes the
 * sender waiting on the queue's monitor, and clear drains the queue and cancels what is left.
 */
package ixdevik.micosocket.sdk.tcp.pack.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class PackManager {
    /**
     * Concurrent queue, so the sender thread can poll while other threads offer.
     */
    private volatile Queue<DataPacket> packetQueue = new ConcurrentLinkedQueue<DataPacket>();
    private volatile boolean paused = false;
    /**
     * Bound to the main looper, so timeout tasks run on the main thread.
     */
    private Handler handler;
    private Thread senderThread;

    public PackManager() {
        handler = new Handler(Looper.getMainLooper());
        senderThread = new Thread() {
            public void run() {
                sendLoop(this);
            }
        };
        senderThread.setDaemon(true);
        senderThread.start();
    }

    public void enqueue(final DataPacket packet) {
        // Duplicates are found with contains, that is by DataPacket's equals. A duplicate is only
        // logged, and the queued copy keeps its first timeout.
        if (packetQueue.contains(packet)) {
            TCPLog.log("PackManager存在数据包..." + PackHeader.fromPacket(packet));
            return;
        }
        // If the packet is not sent within 120000 ms (two minutes), it is reported to the server
        // as failed and removed from the queue.
        packet.timeoutTask = new Runnable() {
            @Override
            public void run() {
                TCPServer.getInstance().handlePacketFailure(packet, false);
                removePacket(packet);
                packet.timeoutTask = null;
                TCPLog.log("PackManager移除发送数据包..." + PackHeader.fromPacket(packet));
            }
        };
        synchronized (this) {
            packetQueue.offer(packet);
        }
        handler.postDelayed(packet.timeoutTask, 120000L);
    }

    private void removePacket(DataPacket packet) {
        synchronized (this) {
            if (packetQueue.contains(packet)) {
                packetQueue.remove(packet);
            }
        }

    }

    public void resume() {
        synchronized (packetQueue) {
            paused = false;
            packetQueue.notifyAll();
        }
    }

    public void pause() {
        this.paused = true;
    }

    private void sendLoop(Thread currentThread) {
        // Loops only while this thread is still the manager's sender thread.
        while (currentThread == senderThread) {
            DataPacket packet = takePacket();
            if (packet != null) {
                synchronized (this) {
                    TCPLog.log("PackManager sendPacket ..." + PackHeader.fromPacket(packet));
                    // The timeout is cancelled before sending, so a packet that reached the sender
                    // is not later reported as failed by the timer.
                    handler.removeCallbacks(packet.timeoutTask);
                    packet.timeoutTask = null;
                }
                TCPServer.getInstance().sendPacket(packet);
            }
        }
    }

    public DataPacket takePacket() {
        DataPacket packet = null;
        try {
            // While paused the queue is not polled, and the thread goes straight to waiting.
            if (!paused) {
                packet = packetQueue.poll();
                if (packet != null) {
                    return packet;
                }
            }
            synchronized (packetQueue) {
                try {
                    if (paused) {
                        TCPLog.log("PackManager stop send done:" + paused + ",wait...");
                    }
                    TCPLog.log("PackManager packetQueue packet == null ? " + (packet == null));
                    // The thread also waits here when the queue is empty. After waking it returns
                    // null, and sendLoop simply calls again.
                    packetQueue.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    public void clear() {
        // Each drained packet has its timeout cancelled and its listener gets onCancelled, so none
        // of them is later reported as a timeout failure.
        synchronized (packetQueue) {
            DataPacket packet;
            do {
                packet = packetQueue.poll();
                if (packet != null) {
                    TCPLog.log("PackManager clear sendPacket ..." + PackHeader.fromPacket(packet));
                    handler.removeCallbacks(packet.timeoutTask);
                    packet.timeoutTask = null;
                    if (packet.listener != null) {
                        packet.listener.onCancelled();
                    }
                }
            } while (packet != null);
        }
    }
}
