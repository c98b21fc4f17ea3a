/*
 * Wraps one java.net.Socket. connect creates it with no-delay and zero linger, connects with an
 * 8000 ms timeout, and only when the socket then reports connected opens its streams and starts a
 * PacketReader and PacketWriter bound to this object. write hands packets to the writer's queue,
 * or passes them to TCPServer's failure handling when there is no writer. close shuts the reader,
 * the writer and then the socket, and always nulls the socket.
 */
package ixdevik.micosocket.sdk.tcp;

import android.net.Proxy;

import com.lanvalix.common.net.APNUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tools.NetWorkTools;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class TcpConnection {

    protected String host;
    protected int port;

    protected DataInputStream inputStream;
    protected OutputStream outputStream;

    protected PacketWriter writer;
    protected PacketReader reader;

    private Socket socket;


    public void connect(String host, int port) throws Exception {

        try {
            // The finally block runs even when connect throws. Setup happens only if isConnected
            // is true, and the exception still reaches the caller.
            socket = createSocket();
            if (null != socket) {
                final SocketAddress endPoint = new InetSocketAddress(host, port);
                socket.connect(endPoint, 8000);
            }
        } finally {
            if (isConnected()) {
                initStreams();
                writer = new PacketWriter(this);
                reader = new PacketReader(this);
                this.port = port;
                this.host = host;
                startThreads();
            }
        }
    }

    public boolean isConnected() {
        // Returns false once close has nulled the socket.
        return null != socket ? socket.isConnected() : false;
    }

    public synchronized void printState() {
        if (null != socket) {
            TCPLog.log("socket.isConnected():"
                    + socket.isConnected());
        }
        if (null != socket) {
            TCPLog.log("socket.isClosed():"
                    + socket.isClosed());
        }
    }

    private void initStreams() {
        try {
            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized with close, so the writer cannot be nulled partway through this call. With no
     * writer, for example before connect or after close, it returns false and routes the packet to
     * handlePacketFailure with isNeedPen true.
     */
    public synchronized boolean write(DataPacket packet) {
        boolean enqueue = false;
        if (null != writer) {
            enqueue = writer.enqueue(packet);
        } else {
            TCPLog.log("packetWriter == null");
            TCPServer.getInstance().handlePacketFailure(packet, true);
        }
        return enqueue;
    }


    private void startThreads() {

        TCPLog.log("connect finish startup:" + host + ":" + port);
        if (reader != null) {
            reader.start();
        }
        if (writer != null) {
            writer.start();
        }
    }


    /**
     * Closes the reader, the writer and the socket.
     */
    public synchronized void close() {

        try {
            if (null != reader) {
                reader.close();
                reader = null;
            }
            if (null != writer) {
                writer.close();
                writer = null;
            }
            if (null != socket) {
                socket.close();
                TCPLog.log("SOCKET CLOSE ...");
            }
        } catch (Exception e) {
            TCPLog.log("SOCKET CLOSE Message ： " + e.toString());
        } finally {
            // Nulled even when closing the reader, the writer or the socket throws.
            socket = null;
        }
    }


    private Socket createSocket() throws IOException {

        Socket socket = null;

        int netType = NetWorkTools.getNetworkType(MicoManager.mContext);
        TCPLog.log("init Socket current net type:" + netType + ",APN:"+ APNUtil.getAnpNameNet(MicoManager.mContext));
        // For network types 2, 3 and 4 the system proxy is only logged; the socket is created the
        // same way for every type.
        if (netType == 2 || netType == 3 || netType == 4) {
            TCPLog.log("host : " + Proxy.getDefaultHost() + ",port : " + Proxy.getDefaultPort());
        }
        socket = new Socket();
        socket.setTcpNoDelay(true);
        // Linger on with a zero timeout makes close discard unsent data and reset the connection
        // instead of closing it gracefully.
        socket.setSoLinger(true, 0);
        return socket;
    }


}
