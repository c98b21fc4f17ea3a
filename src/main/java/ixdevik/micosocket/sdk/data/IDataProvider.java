/*
 * Contract for storing the server time and the handshake info; MicoManager.init supplies
 * DataProvider as its implementation.
 */
package ixdevik.micosocket.sdk.data;

import com.lanvalix.model.vo.newmsg.HandShakeInfo;

public interface IDataProvider {
	
	public void setServerTime(long time);
	
	public long getServerTime();
	
	public HandShakeInfo getHandShakeInfo();
	
	public void setHandShakeInfo(HandShakeInfo info);
	
}
