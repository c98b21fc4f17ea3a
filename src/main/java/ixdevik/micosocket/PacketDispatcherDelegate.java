package ixdevik.micosocket;

/**
 * Receives packets that ConnectionsManager routes by command type as raw bytes, plus
 * onAuthRequired when stored credentials are missing.
 */
public interface PacketDispatcherDelegate {
    void onNewMessage(byte[] data);

    void onAuthRequired();

    void onPassthroughData(byte[] data);

    void onMessageStatusChanged(byte[] data);

    void onUserOfflineStatus(byte[] data);

    void onKickedOut(byte[] data);

    void onLogReport(byte [] data);
}
