package ixdevik.micosocket.sdk.task.factory;

import ixdevik.micosocket.sdk.tcp.listener.TCPResultCallback;

/**
 * Runs the connect, reconnect and disconnect tasks of TCPServer.
 */
public interface ITcpTaskFactory {

    void startTask(String action, TCPResultCallback callback);
}
