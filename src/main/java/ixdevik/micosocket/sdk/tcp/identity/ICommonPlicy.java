/*
 * Contract for tracking online and login state and for writing a result code onto a packet
 * according to its command.
 */
package ixdevik.micosocket.sdk.tcp.identity;

import ixdevik.micosocket.sdk.tcp.pack.DataPacket;

public interface ICommonPlicy {
    void fillStatus(int cmd, DataPacket dataPacket);
    void setOnline(boolean status);
    boolean isOnline();
    void setLoggedIn(boolean isLoggedIn);
}
