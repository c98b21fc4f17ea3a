/*
 * Routes broadcasts from the ixdevik chat service to app handlers by event type. Each broadcast is
 * wrapped in an IxdeVikChat to read its event. The handlers cover sign-out notices, system pushes,
 * network reconnects and chat messages. Server-list change events lead to a server-list refresh,
 * but only after a throttle that depends on whether the app is in the foreground.
 */
package com.lanvalix.ixdevik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvalix.MimiApplication;
import com.lanvalix.base.ui.SinglePointReceiver;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.ixdevik.handler.IxdeVikMsgHandler;
import com.lanvalix.ixdevik.notify.NotifyPushService;
import com.lanvalix.ixdevik.push.IxdeVikPushDispatch;
import com.lanvalix.ixdevik.readed.ChatReadService;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.service.message.IxdeVikChat;
import ixdevik.service.message.IxdeVikEvent;
import ixdevik.service.store.NioServerStore;
import ixdevik.service.utils.UMengMsgLog;

public class IxdevikReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String tag = intent.getAction();
		// Only the TAG_IXDEVIK_BID action is handled; any other action is ignored.
		if("TAG_IXDEVIK_BID".equals(tag)){		
			// The event is parsed from the intent's extras; a broadcast with no recognisable event
			// stops here.
			IxdeVikChat ixdeVikChat = new IxdeVikChat(intent);
			IxdeVikEvent event = ixdeVikChat.getEvent();
			if(Utils.isNull(event)){
				return;
			}
			
			if(IxdeVikEvent.SSO_OFFLINE == event){ //离线通知
				NotifyPushService.notifySignIn(context);
                Ln.d("MimiHttpResponseHandler SinglePointReceiver ixdevik");
                // The current time is passed along with the single-point notice after the sign-in
                // notification is raised.
                new SinglePointReceiver().sendSinglePoint(context, System.currentTimeMillis());
			}else if(IxdeVikEvent.NOTICE_PUSH == event){ //系统push
				String noticePushContent =
					intent.getStringExtra("NoticePushContent");
				
				// A missing or empty push payload is skipped rather than dispatched.
				if(!Utils.isEmptyString(noticePushContent)){
					IxdeVikPushDispatch.dispatchPush(context, noticePushContent);
				}
				
			}else if(IxdeVikEvent.NIO_CHANGE == event){ //服务器列表更新
				refreshOnNioChange(context );
			}else if(IxdeVikEvent.NET_BRODCAST_CONNECT == event){//网络连接通知
				ChatReadService.onNetConnected();
			} else if(IxdeVikEvent.IXDEVIK_MSG == event){//ixdevik 消息
				IxdeVikMessage ixdeVikContent =
					(IxdeVikMessage)intent.getSerializableExtra("IxdevikContent");
				
				if(!Utils.isNull(ixdeVikContent)){
					// Exceptions from message handling are logged and swallowed so a bad message
					// cannot crash the receiver.
					try{
						IxdeVikMsgHandler.dispatchMessage(context , ixdeVikContent);
					}catch(Exception e){
						Ln.e(e);
					}
				}
			}
		}
	}
	
	/**
	 * Requests a new server list only when enough time has passed since the time NioServerStore
	 * reports. The limit is 300000 ms (5 minutes) in the foreground and 43200000 ms (12 hours) in
	 * the background. A null context skips the check. Example: a last time 4 minutes ago in the
	 * foreground gives 240000 < 300000, so no request is made.
	 */
	private void refreshOnNioChange(Context context){
		boolean isTimeout = false;
		if(!Utils.isNull(context)){
			long lastTime = NioServerStore.getNioChangeTimeout();
			long curTime = System.currentTimeMillis();
			if (MimiApplication.getInstance().isForeground()) {// 5分钟
				isTimeout = (curTime - lastTime) >= 5 * 60 * 1000;
			} else { // 12小时
				isTimeout = (curTime - lastTime) >= 12 * 60 * 60 * 1000;
			}
			
			if (isTimeout) {
				UMengMsgLog.logNioServerRefresh();
				RestClientNgnixApi.getNioServerList();
			}
		}
	}
}
