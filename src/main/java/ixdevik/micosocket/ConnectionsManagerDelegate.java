package ixdevik.micosocket;

/**
 * Callback contract through which the connection library reports status changes and received
 * packets.
 */
public interface ConnectionsManagerDelegate {
    void onStatusChanged(int status);

    void onReceiveData(byte[] data, int type);
}
