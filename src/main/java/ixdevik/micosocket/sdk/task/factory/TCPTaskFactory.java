/*
 * Queues TCPServer connection work (connect, reconnect or disconnect, chosen by an action string)
 * onto one worker thread. The socket calls therefore run one at a time, in the order they were
 * submitted, and off the caller's thread. Each task reports back through the callback it was
 * given, so the callback's type must match the action.
 */
package ixdevik.micosocket.sdk.task.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.tcp.TCPManager;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.listener.ConnectCallback;
import ixdevik.micosocket.sdk.tcp.listener.ShutConnCallback;
import ixdevik.micosocket.sdk.tcp.listener.TCPResultCallback;

/**
 * Runs the connection tasks in order on one worker thread, off the caller's thread.
 */
public class TCPTaskFactory implements ITcpTaskFactory {

    private final TCPServer server;
    /**
     * With a single thread, a disconnect queued after a connect waits until that connect returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TCPTaskFactory(TCPServer server) {
        this.server = server;
    }

    @Override
    public void startTask(final String action, final TCPResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // For the disconnect action the callback must be a ShutConnCallback, or the cast
                // throws; onShutdown runs only after tcpManager.disconnect returns.
                if ("com.yzx.tcp.disconnect".equals(action)) {
                    server.tcpManager.disconnect();
                    ((ShutConnCallback) callback).onShutdown();
                    return;
                }
                boolean connected;
                // Any action that is neither disconnect nor reconnect falls through to a plain
                // connect.
                if ("com.yzx.tcp.reconnect".equals(action)) {
                    connected = server.tcpManager.reconnect(false);
                } else {
                    connected = server.tcpManager.connect();
                }
                ConnectCallback connectCallback = (ConnectCallback) callback;
                if (connected) {
                    connectCallback.onConnected();
                } else {
                    connectCallback.onFailed(new MicoReason(30001).setMessage("connect failed: " + TCPManager.defaultServer));
                }
            }
        });
    }
}
