/*
 * Makes one connect attempt on the shared TcpConnection to a "host:port" string, closing the
 * connection on any failure.
 */
package ixdevik.micosocket.sdk.tcp.identity.impl;

import ixdevik.micosocket.sdk.tcp.TcpConnection;
import ixdevik.micosocket.sdk.tcp.identity.IConnectPlicy;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * Makes one connect attempt to a "host:port" address.
 */
public class SingleConnectPlicy extends IConnectPlicy {

    private final TcpConnection connection;

    public SingleConnectPlicy(TcpConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean connect(String ip) {
        int colon = ip.lastIndexOf(':');
        try {
            connection.connect(ip.substring(0, colon), Integer.parseInt(ip.substring(colon + 1)));
        } catch (Exception e) {
            TCPLog.log("connect " + ip + " failed: " + e);
            connection.close();
        }
        return connection.isConnected();
    }
}
