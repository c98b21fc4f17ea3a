/*
 * Refreshes cached user info under a fixed tag and posts no Result on the bus. For a parsed user,
 * the fromChat flag picks the follow-up: either a chat USERINFO event with the uid, or saving the
 * user's locale through UserLocal.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLocal;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.MeExtendService;

public class UsersShowHandler extends MimiHttpResponseHandler {
	boolean fromChat = false;
	
	public UsersShowHandler(boolean fromChat) {
		super("DEFAULT_NET_TAG");
		this.fromChat = fromChat;
	}
	
	@Override
	protected void onSuccess(JsonWrapper wrapper) {
		UserInfo userInfo = UserModelConvert.parseUserInfo(wrapper);
		// This runs before the null check, so the own status becomes NORMAL even when no user can
		// be parsed.
		MeExtendService.setStatus(UserStatus.NORMAL.value());
		if(!Utils.isNull(userInfo)){
			long userId = userInfo.getUid();
			// 非本人：保留已有扩展信息后缓存完整用户信息
			if(!MeService.isMe(userId)){
				UserInfo tmp = UserService.getUser(userId);
				if(!Utils.isNull(tmp)){
					userInfo.setExtend(tmp.getExtend());
				}
				UserService.setFullUser(userInfo);
			}
			// The signed-in user also reaches this branch, so the event or locale save happens
			// even though nothing was cached for them.
			if(fromChat){
				// 通知私信界面用户信息已更新
				ChattingEventUtils.sendEvent(ChattingEventType.USERINFO, String.valueOf(userInfo.getUid()));
			}else{
				// 保存用户区域
				UserLocal.saveUserLocale(userInfo.getUid(), userInfo.getLocale());
			}
		}
	}
	
	@Override
	protected void onErrorCode(String errorCode) {
		
	}
	
}
