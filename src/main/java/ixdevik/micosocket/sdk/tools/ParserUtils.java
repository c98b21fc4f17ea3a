/*
 * Converts header numbers to and from big-endian byte arrays, and reads a packet's command id out
 * of its body.
 */
package ixdevik.micosocket.sdk.tools;

import ixdevik.micosocket.sdk.tcp.pack.DataPacket;

/**
 * Header field conversions, big-endian (network byte order) both ways.
 */
public class ParserUtils {

    public static byte[] shortToBytes(short value) {
        // High byte first, so 0x1234 becomes {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last index backwards, shifting 8 bits each step, so bytes[0] ends up
        // holding the top byte.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static int bytesToShort(byte[] bytes) {
        // Masking with 0xFF stops sign extension, so {0xFF, 0xFF} gives 65535 rather than -1.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int getCmdId(DataPacket packet) {
        byte[] cmdBytes = new byte[4];
        // The command id is the four bytes at body offsets 4 to 7; a body shorter than 8 bytes
        // makes arraycopy throw.
        System.arraycopy(packet.body, 4, cmdBytes, 0, 4);
        return bytesToInt(cmdBytes);
    }
}
