/*
 * Holds handshake info and a server clock that, once a server time is recorded, advances with
 * SystemClock.elapsedRealtime, so later changes to the device clock do not shift it.
 */
package ixdevik.micosocket.sdk.data.impl;

import android.os.SystemClock;

import com.lanvalix.model.vo.newmsg.HandShakeInfo;

import ixdevik.micosocket.sdk.data.IDataProvider;

public class DataProvider implements IDataProvider{
	private HandShakeInfo handShakeInfo;
	
	/**
	 * Zero means no server time has been set, and getServerTime then uses the device clock.
	 */
	private long serverTimeBase = 0;
	private long elapsedBase = 0;
	
	@Override
	public void setServerTime(long time) {
		serverTimeBase = time;
		elapsedBase = SystemClock.elapsedRealtime();
	}

	@Override
	public long getServerTime() {
		// Example: setServerTime(1000000) at elapsed 50000, then a read at elapsed 53000, gives
		// 1000000 + 3000 = 1003000.
		return serverTimeBase == 0 ? System.currentTimeMillis() : (serverTimeBase + (SystemClock
				.elapsedRealtime() - elapsedBase));
	}

	@Override
	public void setHandShakeInfo(HandShakeInfo info) {
		this.handShakeInfo = info;
	}

	@Override
	public HandShakeInfo getHandShakeInfo() {
		return this.handShakeInfo;
	}

}
