/*
 * Encodes and decodes the 20-byte packet header through ParserUtils. The layout is a 2-byte packet
 * length, 1-byte head length, 1-byte version, 4-byte cmd, 8-byte uin and 4-byte seq. read takes 3
 * bytes to learn headLen, reads the rest, parses the first 20 bytes and validates them. On bad
 * input it returns null and reports a data error. create builds an outgoing header with headLen
 * 0x14 (20), version 1 and the next sequence number, and toBytes serialises it.
 */
package ixdevik.micosocket.sdk.tcp.pack;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;

import ixdevik.micosocket.UMengMsgNewSocketLog;
import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import ixdevik.micosocket.sdk.tools.SequenceGenerator;
import ixdevik.micosocket.sdk.tools.TCPLog;

/*
 * 协议包头
 *
 */
public class PackHeader {

	public int pkgLen;
	public byte headLen;
	public byte version;
	public int cmd;
	public long uin;
	public int seq;

	private PackHeader() {
	}

	/**
	 * Always yields exactly 20 bytes, and pkgLen is cast to short so only its low 16 bits are
	 * written.
	 */
	public byte[] toBytes() {

		// 协议格式 = PackLen + HeadLen + Version + Cmd + UID + Seq
		// =2+1+1+4+8+4
		byte[] tempBytes = new byte[20];

		byte[] pkgLenBytes = ParserUtils.shortToBytes((short) pkgLen);

		System.arraycopy(pkgLenBytes, 0, tempBytes, 0, pkgLenBytes.length);
		int offset = pkgLenBytes.length;


		byte[] headLenBytes = new byte[1];
		headLenBytes[0] = headLen;
		System.arraycopy(headLenBytes, 0, tempBytes, offset, 1);
		offset += 1;


		byte[] versionBytes = new byte[1];
		versionBytes[0] = version;
		System.arraycopy(versionBytes, 0, tempBytes, offset, 1);
		offset += 1;

        byte[] cmdBytes = ParserUtils.intToBytes(cmd);
        System.arraycopy(cmdBytes, 0, tempBytes, offset, cmdBytes.length);
        offset += cmdBytes.length;

		byte[] uinBytes = ParserUtils.longToBytes(uin);
		System.arraycopy(uinBytes, 0, tempBytes, offset, uinBytes.length);
		offset += uinBytes.length;

		byte[] seqBytes = ParserUtils.intToBytes(seq);
		System.arraycopy(seqBytes, 0, tempBytes, offset, seqBytes.length);
		offset += seqBytes.length;

		return tempBytes;
	}

	/**
	 * Example: if the third byte is 24, 21 more bytes are read for 24 in total, and parse uses the
	 * first 20. Values below 20 are rejected before anything more is read.
	 */
	public static PackHeader read(DataInputStream inputStream) {
		byte[] tempBytes = null;
		PackHeader head = new PackHeader();
		tempBytes = readBytes(inputStream, 3);//前3个bytes中包含总的PackHeader的长
        if (tempBytes == null) {
            return null;
        }
		// Masking with 0xFF reads the byte as 0 to 255, so head lengths up to 255 pass this check.
		int headLen = tempBytes[2] & 0xFF;
		if (headLen < 20) {
			TCPLog.log("recv data headLen error : " + headLen);
			UMengMsgNewSocketLog.reportConnectFail(UMengMsgNewSocketLog.ConnectFailReason.DataError, false);
			return null;
		}
		int len = headLen - 3;
		byte[] headLenBytes = readBytes(inputStream, len);
		if(headLenBytes == null) {
			return null;
		}
		byte[] currentHeaderBytes = new byte[headLen];
		System.arraycopy(tempBytes, 0, currentHeaderBytes, 0, 3);
		System.arraycopy(headLenBytes, 0, currentHeaderBytes, 3, headLen - 3);
		parse(head, currentHeaderBytes);
		if (!isValid(head)) {
			UMengMsgNewSocketLog.reportConnectFail(UMengMsgNewSocketLog.ConnectFailReason.DataError, false);
			return null;
		}
		return head;
	}

	
	/**
	 * Reads exactly len bytes in chunks of up to 128 and loops over short reads. It returns null
	 * when the stream ends or throws. A SocketException whose message contains "Connection reset
	 * by peer" is also reported as a connect failure.
	 */
	private static byte[] readBytes(DataInputStream inputStream, int len) {
		byte[] bytes = new byte[len];
		
		int moreCount = 128;
		byte[] moreByte = new byte[moreCount];
		int readCount = 0;
		
		int remain = 0;
		// remain is reused: before the read it is the number of bytes still wanted, and after it
		// the number actually read.
		while(readCount < len) {
			remain = len - readCount;
			try{
				if(remain > moreCount) {
					remain = inputStream.read(moreByte);
				}else {
					remain = inputStream.read(moreByte, 0, remain);
				}
				if (remain == -1)
					TCPLog.log(" Server close out，Reader headLenBytes return -1");
			}catch(IOException e) {
                e.printStackTrace();
                TCPLog.log(" PackHeader read header Error:" + e.toString());
                if (e instanceof SocketException) {
                    String msg = e.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("Connection reset by peer")) {
                        TCPLog.log("SocketException :" + msg + "，upload UMeng");
                        UMengMsgNewSocketLog.reportConnectFail(UMengMsgNewSocketLog.ConnectFailReason.UnKwnow, false);
                    }
                }
                return null;
			}
			// 流已结束
			if(remain < 0) {
				return null;
			}

			System.arraycopy(moreByte, 0, bytes, readCount, remain);
            readCount += remain;
		}

		return bytes;
	}

	/**
	 * Expects at least 20 bytes and reads from the fixed offsets 0, 2, 3, 4, 8 and 16. headLen is
	 * kept as a signed byte, so values above 127 become negative.
	 */
	public static void parse(PackHeader header, byte[] headerBytes) {
		byte[] pkgLenByte = new byte[2];
		System.arraycopy(headerBytes, 0, pkgLenByte, 0, 2);
		header.pkgLen = ParserUtils.bytesToShort(pkgLenByte);

		// headLen
		header.headLen= headerBytes[2];

		// version
		header.version = headerBytes[3];

		// Cmd
		byte[] cmdByte = new byte[4];
		System.arraycopy(headerBytes, 4, cmdByte, 0, 4);
		header.cmd = ParserUtils.bytesToInt(cmdByte);

		// UIN
		byte[] uinByte = new byte[8];
		System.arraycopy(headerBytes, 8, uinByte, 0, 8);
		header.uin = ParserUtils.bytesToLong(uinByte);

		// seq
		byte[] seqByte = new byte[4];
		System.arraycopy(headerBytes, 16, seqByte, 0, 4);
		header.seq = ParserUtils.bytesToInt(seqByte);
	}

	/**
	 * Treats the first 20 bytes of packet.body as a header, so the body must hold at least 20
	 * bytes.
	 */
	public static PackHeader fromPacket(DataPacket packet) {

		byte[] tempBytes = new byte[20];
		System.arraycopy(packet.body, 0, tempBytes, 0, 20);

		PackHeader header = new PackHeader();
		parse(header, tempBytes);
		return header;
	}

	/**
	 * pkgLen is cast to short before being stored, so 40000 becomes -25536. Each call takes a new
	 * sequence number from SequenceGenerator.
	 */
	public static PackHeader create(int pkgLen, int cmd, long uin) {
		PackHeader header = new PackHeader();
		header.pkgLen = (short) pkgLen;
		header.headLen = (byte) 0x14;
		header.version = (byte) 0x01;
		header.cmd = cmd;
		header.uin = uin;
		header.seq = SequenceGenerator.getInstance().next();
		return header;
	}

	@Override
	public String toString() {
		String ret = null;
		// Command 260 prints as kHeartbeatResp. Other commands print their PbCommon.Cmd name when
		// valueOf finds one, or the raw number otherwise.
		if (cmd == 260) {
			ret = "PackHeader [pkgLen=" + pkgLen + ", headLen=" + (headLen & 0xFF)
					+ ", version=" + version + ", cmd=kHeartbeatResp" + ", uin=" + uin + ", seq="
					+ seq + "]";
		} else {
			PbCommon.Cmd tmpCmd = PbCommon.Cmd.valueOf(cmd);
			if (tmpCmd == null) {
				ret = "PackHeader [pkgLen=" + pkgLen + ", headLen=" + (headLen & 0xFF)
						+ ", version=" + version + ", cmd=" + cmd + ", uin=" + uin + ", seq="
						+ seq + "]";
			} else {
				ret = "PackHeader [pkgLen=" + pkgLen + ", headLen=" + (headLen & 0xFF)
						+ ", version=" + version + ", cmd=" + tmpCmd + ", uin=" + uin + ", seq="
						+ seq + "]";
			}
		}

		return ret;
	}

	// Rejects headers with an unsupported version or a head length beyond the packet length
    private static boolean isValid(PackHeader header) {
		if (header == null) {
			return false;
		}
		if (!(header.version == 0 || header.version == 1)) {
			TCPLog.log("recv data version error : " + (header.version & 0xFF));
			return false;
		}
		// This compares a signed byte headLen with a pkgLen that came from a short.
		if (header.headLen > header.pkgLen) {
			TCPLog.log("recv data headLen:" + header.headLen  + " >  header.pkgLen : " + header.pkgLen);
			return false;
		}
		return true;
	}
}
