/*
 * Builds ChatVO objects for outgoing, incoming and locally generated system messages and hands
 * them to the MessageService store methods. Local messages come from welcome text, welcome and
 * help-center cards, and say-hi tips. Most locally generated messages follow the same steps:
 * create a ChatVO with an "{}" ext, let a model class fill the ext, copy it into a second ChatVO,
 * store it with its abstract text, then fire a RECEIVE chatting event. Message ids come from
 * generateMsgId, which mixes the uid, the clock and a process-wide counter.
 */
package com.lanvalix.ixdevik;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.vo.message.CardT1Model;
import com.lanvalix.model.vo.message.CardT2Model;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatModel;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.SayHiTipModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.ixdevik.handler.IxdeVikChatHandler;
import com.lanvalix.sys.link.WebConstants;

import java.util.concurrent.atomic.AtomicInteger;

public class MsgManager extends MessageService{

	/**
	 * Shared sequence appended to every generated id, so two ids made in the same millisecond for
	 * the same uid still differ; it restarts at 0 with the process.
	 */
	private static AtomicInteger msgSeq = new AtomicInteger(0);
	
	/**
	 * 新建发送聊天VO
	 * @param uid
	 * @param convId
	 * @param type
	 */
	public static ChatVO newSendChatVO(long uid,long convId,ChatType type){
		
		// Outgoing messages start in SENDING state with the SEND direction, the current time and
		// an empty JSON ext for the caller to fill.
		ChatVO chatVO = 
			new ChatVO(generateMsgId(uid), 
						convId, 
						uid, 
						type, 
						ChatStatus.SENDING, 
						ChatDirection.SEND, 
						System.currentTimeMillis(),
						"{}"
						); 
		return chatVO;
	}
	
	/**
	 * 构建接收聊天VO
	 * @param convId
	 * @param senderId
	 * @param ctime
	 * @param ext
	 * @param type
	 */
	public static ChatVO buildRecvChatVO(long convId,long senderId,long ctime,String ext,ChatType type){
		
		// Uses the server message id carried in the ext when present. If it is absent, an id is
		// generated from convId and every type except VOICE is marked read. Example: a text
		// without an id becomes RECV_READED, while a voice message without one stays
		// RECV_UNREADED.
		String msgId = ChatModel.getRecvChatMsgId(ext);
		ChatStatus chatStatus = ChatStatus.RECV_UNREADED;
    	
    	if(Utils.isEmptyString(msgId)){
    		msgId = generateMsgId(convId);
    		if(ChatType.VOICE != type){
    			chatStatus = ChatStatus.RECV_READED;	
    		}
    	}
    	
    	ChatVO chatVO = 
			new ChatVO(msgId, 
						senderId, 
						convId, 
						type, 
						chatStatus, 
						ChatDirection.RECV, 
						ctime,
						ext
						); 
    	return chatVO;
	}
	
	/**
	 * 接收文字消息
	 * @param recvUid
	 * @param text
	 */
	public static void receiveTextMessage(long recvUid,String text){
		// Local text message shown as received and already read; TextModel writes the text into
		// its ext before it is copied into the stored VO.
		ChatVO sysTextVO=
	    	new ChatVO(generateMsgId(recvUid), 
							recvUid, 
							recvUid, 
							ChatType.TEXT, 
							ChatStatus.RECV_READED, 
							ChatDirection.RECV, 
							System.currentTimeMillis(),
							"{}"
					); 
	    
	    TextModel.buildExtInfo(sysTextVO, text);
		
		// The stored copy keeps the id, status, time and ext of the first VO.
		ChatVO replyVO=
        		new  ChatVO(sysTextVO.getMsgId(), 
		        				recvUid, 
		        				recvUid, 
		        				ChatType.TEXT, 
		        				sysTextVO.getChatStatus(), 
		        				ChatDirection.RECV, 
		        				sysTextVO.getCtime(),
		        				sysTextVO.getExt()
	        				);
        
        recvChatMessage(ConvType.SINGLE,replyVO,HelperUtils.getAbstractText(replyVO));
        
        // Unlike the welcome-back message, this path also raises a new-message notification.
        IxdeVikChatHandler.notifyNewMessage(MimiApplication.getContext(),replyVO);
        
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
	}
	
	public static void sendSystemMsg(long recvUid, String text) {
		// Same as receiveTextMessage; system messages are delivered as received text.
		receiveTextMessage(recvUid, text);
	}

	/**
	 * 发送欢迎回来文字消息
	 * @param recvUid
	 * @param convType
	 */
	public static void sendWelcomeBackMessage(long recvUid,ConvType convType){
		// Same steps as receiveTextMessage with the welcome-back string. The conversation type
		// comes from the caller, and no new-message notification is raised.
		ChatVO sysTextVO=
	    	new ChatVO(generateMsgId(recvUid), 
							recvUid, 
							recvUid, 
							ChatType.TEXT, 
							ChatStatus.RECV_READED, 
							ChatDirection.RECV, 
							System.currentTimeMillis(),
							"{}"
					); 
	    
	    TextModel.buildExtInfo(sysTextVO, ResourceUtils.getString(R.string.welcome_back_text));
		
		ChatVO replyVO=
        		new  ChatVO(sysTextVO.getMsgId(), 
		        				recvUid, 
		        				recvUid, 
		        				ChatType.TEXT, 
		        				sysTextVO.getChatStatus(), 
		        				ChatDirection.RECV, 
		        				sysTextVO.getCtime(),
		        				sysTextVO.getExt()
	        				);
        
        recvChatMessage(convType,replyVO,HelperUtils.getAbstractText(replyVO));
        
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
	}
	
	/**
	 * 发送欢迎页面卡片介绍
	 * @param recvUid
	 */
	public static void sendWelcomeCard(long recvUid){

		// The Java escapes produce three backslashes before each quote in the resulting HTML
		// string.
		String contentHtml = "<p><font style=\\\\\\\"font-size:16px;font-family: 'Cambria',serif\\\\\\\">"+
				ResourceUtils.getString(R.string.welcome_text)+
				"</font></p>";
		
		ChatVO chat=
        	new ChatVO(generateMsgId(recvUid), 
							recvUid, 
							recvUid, 
							ChatType.CARD_T1, 
							ChatStatus.RECV_READED, 
							ChatDirection.RECV, 
							System.currentTimeMillis(),
							"{}"
					); 
        
        // The card ext is filled with a localized title, a language-specific image, the HTML body,
        // a link, a fixed code and a detail label.
        CardT1Model.buildExtInfo(chat, 
        		ResourceUtils.getString(R.string.welcome_title),
        		LanguageUtil.Language.getWelcomeImage(), 
        		contentHtml, 
        		"https://www.chatapp.example/mobile/operation/item/39", 
        		"T20120203",
        		ResourceUtils.getString(R.string.welcome_detail));
        
        
        ChatVO replyVO=
        		new  ChatVO(chat.getMsgId(), 
		        				recvUid, 
		        				recvUid, 
		        				ChatType.CARD_T1, 
		        				chat.getChatStatus(), 
		        				ChatDirection.RECV, 
		        				chat.getCtime(),
		        				chat.getExt()
	        				);
        
        recvChatMessage(ConvType.SINGLE,replyVO,HelperUtils.getAbstractText(replyVO));
        
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
	}
	
	/**
	 * 发送陌生人引导提示
	 * @param uid
	 * @param convType
	 * @param relationType
	 */
	public static void sendSysSayHiTip(long uid,ConvType convType,RelationType relationType){
		
		// Say-hi tips use the SYS direction and are stored through sysChatMessage instead of
		// recvChatMessage.
		ChatVO chat=
        	new ChatVO(generateMsgId(uid), 
							uid, 
							uid, 
							ChatType.SYS_SAY_HI_TIP, 
							ChatStatus.RECV_READED, 
							ChatDirection.SYS, 
							System.currentTimeMillis(),
							"{}"
					); 
        
        SayHiTipModel.buildExtInfo(chat);
        
        ChatVO replyVO=
        		new  ChatVO(chat.getMsgId(), 
		        				uid, 
		        				uid, 
		        				ChatType.SYS_SAY_HI_TIP, 
		        				chat.getChatStatus(), 
		        				ChatDirection.SYS, 
		        				chat.getCtime(),
		        				chat.getExt()
	        				);
        
        sysChatMessage(convType,replyVO,false,HelperUtils.getAbstractText(replyVO));
        
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
	}

	/**
	 * 发送帮助中心卡片
	 * @param uid
     */
	public static void sendHelpCenterCard(long uid){
		// Only acts for the account that SpecialAccount.isUid30000 matches. It is further limited
		// by ReqLimitPref under the "REFRESH_MICO_HELP_CENTER" key with a 300000 ms (5 minute)
		// window.
		if(SpecialAccount.isUid30000(uid)){
			boolean isExitEvent = ReqLimitPref.canInvokeNoAdmin("REFRESH_MICO_HELP_CENTER", 300000L);
			if(isExitEvent){
				// The refresh time is saved before the card is built, so a second call inside the
				// window is skipped even if building fails.
				ReqLimitPref.saveRefreshTime("REFRESH_MICO_HELP_CENTER");
				ChatVO chat=
						new ChatVO(generateMsgId(uid),
								uid,
								uid,
								ChatType.CARD_T2,
								ChatStatus.RECV_READED,
								ChatDirection.RECV,
								System.currentTimeMillis(),
								"{}"
						);
				CardT2Model.buildExtInfo(chat,
						ResourceUtils.getString(R.string.auto_reply1),
						LanguageUtil.Language.getHelpCenterImage(),
						LanguageUtil.getHelpCenterDesc(),
						"",
						ResourceUtils.getString(R.string.auto_reply2),
						"451671133058949128", LanguageUtil.getHelpCenterUrl(),
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"");

				ChatVO replyVO=
						new  ChatVO(chat.getMsgId(),
								uid,
								uid,
								ChatType.CARD_T2,
								chat.getChatStatus(),
								ChatDirection.RECV,
								chat.getCtime(),
								chat.getExt()
						);

				recvChatMessage(ConvType.SINGLE, replyVO, HelperUtils.getAbstractText(replyVO));
				ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
			}
		}
	}
	
	/**
	 * Id format is uid-millis-sequence; uid 42 at millis 1000 with sequence 7 gives "42-1000-7".
	 */
	private static String generateMsgId(long uid){
		StringBuilder builder=new StringBuilder();
		builder.append(uid)
				.append("-")
				.append(System.currentTimeMillis())
				.append("-")
				.append(msgSeq.getAndIncrement());
		return builder.toString();
	}
	
	public static void dispatchRecvChat(ConvType type,ChatVO chatVO){
		// Thin wrapper that computes the abstract text so callers only pass the type and VO.
		recvChatMessage(type,chatVO, HelperUtils.getAbstractText(chatVO));
	}
	
	public static void dispatchSendChat(ConvType type,ChatVO chatVO){
		sendChatMessage(type,chatVO, HelperUtils.getAbstractText(chatVO));
	}
}
