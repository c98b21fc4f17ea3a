/*
 * Holds the text, tag and request code for one notification; NotifyService reads these to build
 * and post it. A new instance starts with the default ticker and content strings and the fixed app
 * title. fillFromMessage then derives the fields from a chat message and the user's preview
 * preference, or applyContent sets them directly. Both paths go through setNotifyType, which
 * decides whether the PendingIntent request code is fresh or equal to the type.
 */
package com.lanvalix.ixdevik.notify;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.vo.message.ConvType;

public class NotifyInfo {
	private String ticker;
	private String title;
	private String contentText;
	private String convId;
	private String avatarUrl;
	private int notifyType;
	/**
	 * NotifyService uses requestCode as the PendingIntent request code, notifyType as the
	 * notification id and convId as the notification tag.
	 */
	private int requestCode;
	
	public NotifyInfo() {
		ticker = ResourceUtils.getString(R.string.chatting_ixdevik_notify_content_default);
    	title = "Mico";
    	contentText = ResourceUtils.getString(R.string.chatting_ixdevik_notify_content_default);
	}

	public String getTitle() {
		return title;
	}

	public String getContentText() {
		return contentText;
	}

	public String getTicker() {
		return ticker;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getConvId() {
		return convId;
	}

	public int getNotifyType() {
		return notifyType;
	}
	
	public int getRequestCode(){
		return requestCode;
	}

	public void fillFromMessage(String remoteAvatar, long convId, String convName, int unReadCount, String content, ConvType convType) {
		this.convId = String.valueOf(convId);
		
		// Chat notifications use type 1 with a fresh request code. Posts that share a convId tag
		// still replace one another, because their tag and id match.
		setNotifyType(1, true);
		
		if(SwitchPref.getNotification("TAG_NOTIFICATION_SHOW_DETAIL")){ // 显示用户预览信息
			avatarUrl = remoteAvatar;
			if (!Utils.isEmptyString(convName)) { // 有标题信息
				title = convName;
				// The ticker joins name and content: a name N with content C gives "N:C".
				ticker = convName + ":" + content;
				// When there are several unread messages, the count string formatted with
				// unReadCount (e.g. 3) replaces the content. A count of 1 or less shows the
				// content itself.
				if (unReadCount > 1) {
		    		contentText = String.format(ResourceUtils.getString(R.string.chatting_ixdevik_notify_content_send_tips), unReadCount);
		    	} else {
		    		contentText = content;
		    	}
			} else { // 无标题信息
				// Without a name, stranger chats get the greeting title and all others get the
				// fixed title. The ticker stays the default string, so the content is not shown in
				// the status bar.
				if(ConvType.STRANGER_SINGLE == convType){
					title = ResourceUtils.getString(R.string.chatting_greeting_received);
				}else {
					title = "Mico";
				}
				ticker = ResourceUtils.getString(R.string.chatting_ixdevik_notify_content_default);
				
				if (unReadCount > 1) {
		    		contentText = String.format(ResourceUtils.getString(R.string.chatting_notify_recv_msg_multi), unReadCount);
		    	} else {
		    		contentText = content;
		    	}
			}
		}else{ // 隐藏用户预览信息
			// With preview hidden, avatarUrl is never set, which makes NotifyPushService skip the
			// avatar load. No message content is shown.
			title = "Mico";
			
			if (unReadCount > 1) {
	    		contentText = String.format(ResourceUtils.getString(R.string.chatting_notify_recv_msg_multi), unReadCount);
	    	} else {
	    		contentText = ResourceUtils.getString(R.string.chatting_ixdevik_notify_content_default);
	    	}
			
			// The ticker mirrors whichever contentText was chosen above.
			ticker = contentText;
		}
	}
	
	/**
	 * 通知显示内容;
	 * 
	 * @param notifyType 用于区分不同内容的通知;
	 * 					 特殊通知使用单独的类型值;常用的如未读消息作为单一类型值
	 * @param convId 会话id
	 * @param ticker 系统通知栏提示信息
	 * @param title 通知标签
	 * @param contentText 提示内容
	 * @param isUnique 为true时使用递增的请求码,否则请求码为notifyType
	 */
	public void applyContent(
			int notifyType, String convId,
			String ticker, String title, 
			String contentText, boolean isUnique){
		this.ticker = ticker;
		this.title = title;
		this.contentText = contentText;
		
		setNotifyType(notifyType, isUnique);
		
		this.convId = convId;
	}
	
	private void setNotifyType(int notifyType, boolean isUnique){
		this.notifyType = notifyType;
		
		if(isUnique){
			// Taking the code from NotifyCountCache keeps distinct notifications from overwriting
			// each other's PendingIntent extras under FLAG_UPDATE_CURRENT.
			this.requestCode = NotifyCountCache.getRequestCount();
		}else{
			// 私聊,评论,赞等其他单一通知,是保留的;这类通知旧内容是被新内容替换的
			this.requestCode = notifyType;
		}
	}
}
