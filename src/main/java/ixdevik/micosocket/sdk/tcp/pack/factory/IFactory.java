/*
 * Contract for a packet factory: it builds an outgoing packet from a command and a body, and turns
 * an incoming header and payload into a body.
 */
package ixdevik.micosocket.sdk.tcp.pack.factory;

import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;

public abstract class IFactory {
    public abstract DataPacket createPacket(int cmd, byte[] data);

    public abstract byte[] processPacket(PackHeader header, byte[] data);
}
