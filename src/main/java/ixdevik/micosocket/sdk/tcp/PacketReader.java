/*
 * Runs a daemon thread that reads frames from the connection's DataInputStream and hands each
 * header and body to TCPServer.handlePacket. Each frame is a header, then a body whose length is
 * the header's total length minus its header length. The volatile closed flag is shared between
 * close() and the thread and marks a deliberate stop. When the loop ends with it still false, the
 * reader asks TCPServer to disconnect. start() must be called after construction to begin reading.
 */
package ixdevik.micosocket.sdk.tcp;

import java.io.DataInputStream;
import java.io.IOException;

import ixdevik.micosocket.sdk.tcp.listener.ShutConnCallback;
import ixdevik.micosocket.sdk.tcp.pack.PackBody;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * 类描述： 数据包读取
 */
public class PacketReader {
    private DataInputStream inputStream;
    private Thread readerThread;
    /**
     * Volatile so that a close() made on another thread is seen by the read loop.
     */
    protected volatile boolean closed = false;

    public PacketReader(TcpConnection connection) {
        this.inputStream = connection.inputStream;
        readerThread = new Thread(new ReaderRunnable());
        readerThread.setDaemon(true);
    }

    public void start() {
        readerThread.start();
    }

    public void close() {
        // Set before the stream is closed, so the read that then fails ends the loop as a
        // deliberate stop rather than a dropped link.
        closed = true;
        try {
            inputStream.close();
            inputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TCPLog.log("PACKET_READER : " + closed);
        }
    }

    private class ReaderRunnable implements Runnable {

        @Override
        public void run() {
            while (!closed) {
                try {
                    // A null header ends the loop, while a thrown exception is only logged and the
                    // loop reads again as long as closed stays false.
                    PackHeader header = PackHeader.read(inputStream);
                    if (header == null) {
                        TCPLog.log("reader PackHeader error...");
                        break;
                    }

                    if (header.cmd == 1282)
                        TCPLog.log("发送响应时间：" + (System.currentTimeMillis() - PacketWriter.lastRequestTime));

                    //handle pack
                    TCPLog.log("收到数据包..." + header.toString());

                    // Example: pkgLen 40 with headLen 16 gives a 24-byte body.
                    int bodyLength = header.pkgLen - header.headLen;
                    PackBody body = PackBody.read(inputStream, bodyLength);
                    // A null body marks the reader closed and disconnects right here. A readStatus
                    // of -1 only leaves the loop, and the disconnect below handles it.
                    if (body == null || body.readStatus == -1) {
                        TCPLog.log("reader PackBody error...");
                        if (body == null) {
                            //not read,disconnect tcp
                            TCPLog.log("无法解析包体，断开TCP...");
                            closed = true;
                            TCPServer.getInstance().disconnectWith((ShutConnCallback) null);
                        }
                        break;
                    }
                    TCPServer.getInstance().handlePacket(header, body.bytes);

                } catch (Exception e) {
                    e.printStackTrace();
                    TCPLog.log("READER CONDUIT EXCEPTION:" + e.toString());
                }
            }

            TCPLog.log("Reader done is " + closed);
            // Reaching here with closed false means the loop ended on a read failure, not through
            // close(), so the disconnect is requested here.
            if (closed) {//主动断开,不用重连
                TCPLog.log("主动断开，Reader不用重连");
            } else {//被动断开,重新连接
                TCPLog.log("被动断开，Reader断开tcp");
                TCPServer.getInstance().disconnectWith((ShutConnCallback) null);
            }
            closed = true;
            TCPLog.log("Reader 结束");
        }
    }
}
