/*
 * Reads a packet body of a given length from a stream. read returns null for a negative len and an
 * empty body with readStatus 0 for len 0. Otherwise it fills a len-byte array in chunks of up to
 * 1024 bytes. readStatus is set to -1 if the stream throws or ends before len bytes arrive.
 */
package ixdevik.micosocket.sdk.tcp.pack;

import java.io.DataInputStream;
import java.io.IOException;

/*
 * 协议包Body结构
 *
 */
public class PackBody{

	/**
	 * bodyContent data
	 */
	public byte[] bytes = null;
	/**
	 * Read result flag,When the value is negative, the read failure
	 */
	public int readStatus = -1;

	private PackBody() {
	}

	public static PackBody read(DataInputStream inputStream, int len){
		PackBody body = null;
		if(len > 0){
			body = new PackBody();

			body.readStatus = 0;
			readInto(body, inputStream, len);
			
		}else if(len == 0){
			body = new PackBody();
			// 空数据包 状态始终为成功
			body.readStatus = 0;
		}

		return body;
	}

	private static void readInto(PackBody body, DataInputStream inputStream, int len) {
		body.bytes = new byte[len];

		int morecount = 1024;
		byte[] moreByte = new byte[morecount];
		int readCount = 0;

		// Each read is capped at the remaining count so no bytes past the body are taken from the
		// stream, and a short read simply loops again.
		while(readCount < len) {
			int remain = len - readCount;
			int read;
			try{
				if(remain > morecount)
					read = inputStream.read(moreByte);
				else
					read = inputStream.read(moreByte, 0, remain);
			}catch(IOException e) {
				e.printStackTrace();
				body.readStatus = -1;
				break;
			}

			// 流已结束
			if(read < 0) {
				body.readStatus = -1;
				break;
			}

			System.arraycopy(moreByte, 0, body.bytes, readCount, read);
            readCount += read;
		}

	}
}
