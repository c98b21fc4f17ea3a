/*
 * Routes outgoing chat actions (text, images, stickers, video, voice, gifts, cards, shares,
 * welcome and system tips) and read receipts to one or both transports, chosen by the process-wide
 * SocketProxy socketType. One lazily created singleton owns a single MessagesController, which
 * carries all new-channel traffic. The legacy channel is reached through short-lived ixdevik send
 * handlers or static helpers in MsgManager, ChattingViewUtils, ChatCardUtils and ChatReadService.
 * Most legacy sends are followed by a ChattingEventType.SENDING event. The mode is read on every
 * call, so a change to socketType takes effect on the next call without recreating this object.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.utils.ChatCardUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.message.chat.utils.SendUIBaseListener;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.MsgManager;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.ixdevik.send.SendCardHandler;
import com.lanvalix.ixdevik.send.SendFollowMeHandler;
import com.lanvalix.ixdevik.send.SendGiftHandler;
import com.lanvalix.ixdevik.send.SendPasterHandler;
import com.lanvalix.ixdevik.send.SendRelayFeedPasterHandler;
import com.lanvalix.ixdevik.send.SendRelayFeedTextHandler;
import com.lanvalix.ixdevik.send.SendSayHiHandler;
import com.lanvalix.ixdevik.send.SendSayHiPlazaHandler;
import com.lanvalix.ixdevik.send.SendShareFeedHandler;
import com.lanvalix.ixdevik.send.SendShareUserHandler;
import com.lanvalix.ixdevik.send.SendTextHandler;
import com.lanvalix.ixdevik.send.SendVideoHandler;
import com.lanvalix.ixdevik.send.SendVoiceHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * Single entry point for outgoing chat messages and read reports. Each method branches on
 * SocketProxy.getInstance().socketType: just_new sends through MessagesController only, just_old
 * through the legacy ixdevik handlers only, and old_and_new through both, usually legacy first. A
 * socketType matching none of these branches sends nothing.
 */
public class MessageControllerProxy {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance, not a partly initialised one.
	 */
	private static volatile MessageControllerProxy instance= null;

	/**
	 * Created once in the constructor and shared by every call, so all new-channel sends and read
	 * reports go through this one controller.
	 */
	private MessagesController messagesController;

	/**
	 * Double-checked locking. The first null check without the lock keeps the common path
	 * lock-free. The second check inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static MessageControllerProxy getInstance(){
		if(instance == null){
			synchronized (MessageControllerProxy.class) {
				if(instance == null){
					instance = new MessageControllerProxy();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private MessageControllerProxy(){
		messagesController = new MessagesController();
	}

	/**
	 * In old_and_new mode the legacy path runs first, so its SENDING event and help-center card
	 * are issued before the new controller sends the same text.
	 */
	public void sendText(String msg, long touin) {
		logChannelType();
		TCPLog.log("MessageControllerProxy sendText...text:" + msg + ",touin：" + touin);
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendText(msg, touin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			sendTextLegacy(msg, touin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			sendTextLegacy(msg, touin);
			messagesController.sendText(msg, touin);
		}
	}

	/**
	 * Legacy text send. Resolves the conversation type from the recipient, sends through a fresh
	 * SendTextHandler built for the current user, then raises SENDING and asks MsgManager for the
	 * help-center card.
	 */
	private void sendTextLegacy(String text, long uin) {
		final ConvType convType = ChattingViewUtils.resolveConvType(uin);
		SendTextHandler textHandler = new SendTextHandler(
				new SendUIBaseListener(), MeService.getMeUid(), uin, convType);
		textHandler.sendText(text);
		// Raised after the handler call so the chat UI sees a send in progress. The legacy
		// branches of most other send methods raise the same event.
		ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		// Runs after every legacy text send, including in old_and_new mode. The new-channel path
		// in sendText makes no such call.
		MsgManager.sendHelpCenterCard(uin);
	}

	/**
	 * picName goes unchanged to both channels. The legacy path resolves the conversation type from
	 * touin itself instead of taking it from the caller.
	 */
	public void sendPic(String picName, long touin) {
		TCPLog.log("MessageControllerProxy sendPic...localFid:" + picName + ",touin：" + touin);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendPic(picName, touin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			ChattingViewUtils.sendChatImage(picName, touin, ChattingViewUtils.resolveConvType(touin));
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			ChattingViewUtils.sendChatImage(picName, touin, ChattingViewUtils.resolveConvType(touin));
			messagesController.sendPic(picName, touin);
		}
	}

	/**
	 * readFlagByValueUI reaches only the legacy ChatReadService path. The new channel decides what
	 * to report from the publish ids alone, through reportChatRead.
	 */
	public void reportMsgReaded(boolean readFlagByValueUI, long touin, List<String> publishIdFromPageAdapter) {
		Ln.d("MessageControllerProxy reportMsgReaded...convId" + touin);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			reportChatRead(touin, publishIdFromPageAdapter);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			ChatReadService.markRead(readFlagByValueUI, touin, publishIdFromPageAdapter);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			ChatReadService.markRead(readFlagByValueUI, touin, publishIdFromPageAdapter);
			reportChatRead(touin, publishIdFromPageAdapter);
		}
	}

	/**
	 * Builds one ChatReadHandler per call and uses it twice: to pick the message to report and as
	 * the handler passed to the controller. The lookup and the report therefore share one
	 * instance.
	 */
	private void reportChatRead(long touin, List<String> publishIdFromPageAdapter) {
		ChatReadHandler handler = new ChatReadHandler();

		// Only the publish ids decide which message is reported. touin is used here for logging
		// only.
		MsgEntity entity = handler.findUnreadRecvMsg(publishIdFromPageAdapter);

		// A null result stops the method after a debug log, so no read report reaches the new
		// channel on this call.
		if (entity == null) {
			Ln.d("当前不需要上报...convId：" + touin + "已读");
			return;
		}

		forwardReadReport(entity, handler);
	}

	/**
	 * Public and unconditional. Unlike the other entry points it does not check socketType, so a
	 * caller can push a report to the new channel even in just_old mode.
	 */
	public void forwardReadReport(MsgEntity entity, ChatReadHandler handler) {
		messagesController.sendReadReport(entity, handler);
	}

	/**
	 * The legacy handler takes packageId, pasterId, pasterFid, pasterType, pasterCoverFid in that
	 * order, while the new controller takes pasterType first. Keep both argument orders in mind
	 * when editing either call.
	 */
	public void sendSticker(PasterType pasterType, String packageId, String pasterId, String pasterFid,
							String pasterCoverFid, long convId) {
		TCPLog.log("MessageControllerProxy sendSticker...pasterType:" + pasterType + ",packId：" + packageId + ",id:"
				+ pasterId +",fid:" + pasterFid + ",pasterCoverFid:" + pasterCoverFid + ",convId:" + convId);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendStickerMsg(pasterType, packageId, pasterId, pasterFid, pasterCoverFid, convId);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			// The legacy branch builds a new SendPasterHandler per call with the recipient's
			// resolved conversation type, and raises SENDING only after sendPaster returns.
			ConvType convType = ChattingViewUtils.resolveConvType(convId);
			SendPasterHandler pasterHandler = new SendPasterHandler(new SendUIBaseListener(),
					MeService.getMeUid(), convId, convType);

			pasterHandler.sendPaster(packageId, pasterId, pasterFid, pasterType,pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			ConvType convType = ChattingViewUtils.resolveConvType(convId);
			SendPasterHandler pasterHandler = new SendPasterHandler(new SendUIBaseListener(),
					MeService.getMeUid(), convId, convType);
			pasterHandler.sendPaster(packageId, pasterId, pasterFid, pasterType,pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendStickerMsg(pasterType, packageId, pasterId, pasterFid, pasterCoverFid, convId);
		}
	}
	/**
	 * Sticker variant without package or cover ids. It uses the three-argument sendPaster overload
	 * on the legacy handler and MessagesController.sendPaster on the new channel.
	 */
	public void sendStickerMaster(long uin,
							String pasterFid, PasterType pasterType, String pasterId) {
		TCPLog.log("MessageControllerProxy sendStickerMaster...pasterFid:" + pasterFid + ",touin：" + uin);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendPaster(uin, pasterFid, pasterType, pasterId);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			final ConvType convType = ChattingViewUtils. resolveConvType(uin);
			SendPasterHandler pasterHandler = new SendPasterHandler(new SendUIBaseListener(),
					MeService.getMeUid(), uin, convType);
			pasterHandler.sendPaster(pasterFid, pasterType, pasterId);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			final ConvType convType = ChattingViewUtils. resolveConvType(uin);
			SendPasterHandler pasterHandler = new SendPasterHandler(new SendUIBaseListener(),
					MeService.getMeUid(), uin, convType);
			pasterHandler.sendPaster(pasterFid, pasterType, pasterId);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendPaster(uin, pasterFid, pasterType, pasterId);
		}
	}

	/**
	 * All nine media fields, including the lat and lng coordinates, are forwarded unchanged and in
	 * the same order to both channels.
	 */
	public void sendVideo(long touin, String fid, String localPath,
						  int time, long size, String cover_fid,  String md5,double lat, double lng) {
		Ln.d("MessageControllerProxy sendVideo...video_fid:" + fid + ",video_md5：" + md5);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendVideo(touin, fid, localPath, time, size, cover_fid, md5, lat, lng);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendVideoHandler videoHandler = new SendVideoHandler(new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			videoHandler.sendVideo(fid, localPath, time, size, cover_fid, md5, lat, lng);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendVideoHandler videoHandler = new SendVideoHandler(new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			videoHandler.sendVideo(fid, localPath, time, size, cover_fid, md5, lat, lng);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendVideo(touin, fid, localPath, time, size, cover_fid, md5, lat, lng);
		}
	}

	/**
	 * The legacy helper sendVoice takes duration before fid, whereas MessagesController.sendVoice
	 * takes fid before duration. For example, duration 5 and fid "a1" become sendVoice(touin,
	 * path, 5, "a1") on the legacy side and sendVoice(touin, path, "a1", 5) on the new side.
	 */
	public void sendAudio(long touin, String path, String fid, int duration) {
		TCPLog.log("MessageControllerProxy sendAudio...path:" + path + ",name：" + fid);
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendVoice(touin, path, fid, duration);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			sendVoice(touin, path, duration, fid);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			sendVoice(touin, path, duration, fid);
			messagesController.sendVoice(touin, path, fid, duration);
		}
	}

	/**
	 * The caller's convType reaches only the new channel. The legacy SendGiftHandler is called
	 * with ConvType.SINGLE in both legacy branches.
	 */
	public void sendGift(long touin, ConvType convType, String publishIdFromPageAdapter, String getTitle, String getCoverUrl, long getPrice) {
		TCPLog.log("MessageControllerProxy sendGift");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendGift(touin, convType, publishIdFromPageAdapter, getTitle, getCoverUrl, getPrice);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendGiftHandler.sendGift(touin, ConvType.SINGLE, publishIdFromPageAdapter, getTitle, getCoverUrl, getPrice);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendGiftHandler.sendGift(touin, ConvType.SINGLE, publishIdFromPageAdapter, getTitle, getCoverUrl, getPrice);
			messagesController.sendGift(touin, convType, publishIdFromPageAdapter, getTitle, getCoverUrl, getPrice);
		}
	}

	/**
	 * Both channels get the same card URL: the legacy side through
	 * ChatCardUtils.sendVipGiftMessage, the new side through MessagesController.sendVip. The log
	 * line carries the sendGift label, so a log search for sendGift also matches this method.
	 */
	public void sendChatCard(long touin, String cardUrl) {
		TCPLog.log("MessageControllerProxy sendGift");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendVip(touin, cardUrl);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			ChatCardUtils.sendVipGiftMessage(touin, cardUrl);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			ChatCardUtils.sendVipGiftMessage(touin, cardUrl);
			messagesController.sendVip(touin, cardUrl);
		}
	}

	/**
	 * Unlike most methods here, old_and_new sends through the new controller first and the legacy
	 * SendFollowMeHandler second. Neither legacy path raises a SENDING event.
	 */
	public void sendFollowMe(long touin, ConvType convType, String url, FollowMeType type) {
		TCPLog.log("MessageControllerProxy sendFollowMe");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendFollowMe(touin, convType, url, type);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			new SendFollowMeHandler(new SendUIBaseListener(),
					MeService.getMeUid(), touin, convType).sendFollowMe(url, type);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			messagesController.sendFollowMe(touin, convType, url, type);
			new SendFollowMeHandler(new SendUIBaseListener(),
					MeService.getMeUid(), touin, convType).sendFollowMe(url, type);
		}
	}

	/**
	 * feedType reaches both channels.
	 */
	public void sendShareFeed(long uin, ConvType convType, long feedId, String title, String image,
							  String desc, String pageLink, String imageFids, int feedType) {
		// The log line carries the sendFollowMe label, so share-feed sends appear under that name
		// in the TCP log.
		TCPLog.log("MessageControllerProxy sendFollowMe");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendShareFeed(uin, convType, feedId, title, image, desc, pageLink, imageFids, feedType);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendShareFeedHandler feedHandler = new SendShareFeedHandler(
					new SendUIBaseListener(),
					MeService.getMeUid(),
					uin, convType);
			feedHandler.sendShareFeed(
					feedId,
					title,
					image,
					desc,
					pageLink,
					imageFids, feedType);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendShareFeedHandler feedHandler = new SendShareFeedHandler(
					new SendUIBaseListener(),
					MeService.getMeUid(),
					uin, convType);
			feedHandler.sendShareFeed(
					feedId,
					title,
					image,
					desc,
					pageLink,
					imageFids, feedType);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendShareFeed(uin, convType, feedId, title, image, desc, pageLink, imageFids, feedType);
		}


	}

	/**
	 * preShareUserInfo is read field by field on both legacy paths, so it must be non-null there.
	 * The just_new path passes the object on whole.
	 */
	public void sendShareUser(long uin, ConvType convType, UserInfo preShareUserInfo, double latitude, double longitude, boolean preIsSayHiEnable) {
		TCPLog.log("MessageControllerProxy sendShareUser");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendShareUser(uin, convType, preShareUserInfo, latitude, longitude, preIsSayHiEnable);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			final SendShareUserHandler shareUserHandler = new SendShareUserHandler(
					new SendUIBaseListener(),
					MeService.getMeUid(),
					uin, convType);

			// The legacy handler needs the user flattened into the values of eight getters,
			// followed by the location pair and the say-hi flag. Keep this list in step with the
			// old_and_new branch below.
			shareUserHandler.sendShareUser(
					preShareUserInfo.getUid(),
					preShareUserInfo.getGendar(),
					preShareUserInfo.getDisplayName(),
					preShareUserInfo.getAvatar(),
					preShareUserInfo.getDescription(),
					preShareUserInfo.getBirthday(),
					preShareUserInfo.getLevel(),
					preShareUserInfo.getRegionFlag(),
					latitude,
					longitude,
					preIsSayHiEnable);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			final SendShareUserHandler shareUserHandler = new SendShareUserHandler(
					new SendUIBaseListener(),
					MeService.getMeUid(),
					uin, convType);

			shareUserHandler.sendShareUser(
					preShareUserInfo.getUid(),
					preShareUserInfo.getGendar(),
					preShareUserInfo.getDisplayName(),
					preShareUserInfo.getAvatar(),
					preShareUserInfo.getDescription(),
					preShareUserInfo.getBirthday(),
					preShareUserInfo.getLevel(),
					preShareUserInfo.getRegionFlag(),
					latitude,
					longitude,
					preIsSayHiEnable);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendShareUser(uin, convType, preShareUserInfo, latitude, longitude, preIsSayHiEnable);
		}
	}

	/**
	 * convType is used only by the legacy MsgManager.sendWelcomeBackMessage call. The new
	 * channel's sendWelcomeMsg receives just the recipient.
	 */
	public void sendWelcomeLogin(long uin, ConvType convType) {
		TCPLog.log("MessageControllerProxy sendWelcomeLogin");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendWelcomeMsg(uin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			MsgManager.sendWelcomeBackMessage(uin, convType);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			MsgManager.sendWelcomeBackMessage(uin, convType);
			messagesController.sendWelcomeMsg(uin);
		}
	}

	/**
	 * Same shape on both channels: MsgManager.sendWelcomeCard for legacy and
	 * MessagesController.sendWelcomeCard for new, each given only the recipient.
	 */
	public void sendWelcomeRegister(long uin) {
		TCPLog.log("MessageControllerProxy sendWelcomeRegister");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendWelcomeCard(uin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			MsgManager.sendWelcomeCard(uin);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			MsgManager.sendWelcomeCard(uin);
			messagesController.sendWelcomeCard(uin);
		}
	}

	/**
	 * Both branches deliver the text tied to uin through receive-style calls,
	 * MsgManager.receiveTextMessage and MessagesController.sendReceivedText, not through the send
	 * handlers. No SENDING event or help-center card follows.
	 */
	public void sendReportAbuseSuccess(long uin, String text) {
		TCPLog.log("MessageControllerProxy sendReportAbuseSuccess");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendReceivedText(uin, text);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			MsgManager.receiveTextMessage(uin, text);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			MsgManager.receiveTextMessage(uin, text);
			messagesController.sendReceivedText(uin, text);
		}
	}

	/**
	 * relationStatus is converted with RelationType.valueOf for the legacy call but passed as the
	 * raw int to the new channel. convType reaches only the legacy call.
	 */
	public void sendFakeSayHi(long uin, ConvType convType, int relationStatus) {
		Ln.d("MessageControllerProxy sendFakeSayHiChat");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendSysSayHiTip(uin, relationStatus);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			MsgManager.sendSysSayHiTip(uin, convType,RelationType.valueOf(relationStatus));
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			MsgManager.sendSysSayHiTip(uin, convType,RelationType.valueOf(relationStatus));
			// In old_and_new mode the new-channel tip is conditional. A fresh list is handed to
			// NewMessageService.initChatIndexList for this uin, and the tip is sent only if the
			// list is still empty afterwards. For example, if the call leaves two entries, size is
			// 2, isZero is false and only the legacy tip goes out.
			CopyOnWriteArrayList<String> chatIndexList = new CopyOnWriteArrayList<>();
			NewMessageService.getInstance().initChatIndexList(uin, chatIndexList);
			if (Utils.isZero(chatIndexList.size())) {
				messagesController.sendSysSayHiTip(uin, relationStatus);
			}
		}
	}

	/**
	 * Only just_new sends anything here. In just_old and old_and_new the method returns after its
	 * debug log, and no channel type is logged.
	 */
	public void sendFakeShareFeedFloat(long touin, long feedId, long feedFromUid,
									   String feedDesc, String feedImageMdKey,
									   String feedLang, String feedLabel,
									   String feedLink, ShareFeedType feedType) {
		Ln.d("MessageControllerProxy fakeShareFeedFloatSend");
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendShareFeedCard(touin, feedId, feedFromUid, feedDesc, feedImageMdKey, feedLang, feedLabel, feedLink, feedType);
		}
	}
	/**
	 * The card model and the text pass unchanged to both channels. Like the other relay-feed and
	 * plaza methods, this one makes no logChannelType call.
	 */
	public void sendRelayFeedText(long touin, ShareFeedCardModel shareFeedCardModel, String text) {
		Ln.d("MessageControllerProxy sendSendTextRelayFeed");
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendFeedReply(touin, shareFeedCardModel, text);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendRelayFeedTextHandler textHandler = new SendRelayFeedTextHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			textHandler.sendRelayFeedText(shareFeedCardModel,text);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			// In this mode the SENDING event fires before the legacy handler sends. In just_old it
			// fires after.
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendRelayFeedTextHandler textHandler = new SendRelayFeedTextHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			textHandler.sendRelayFeedText(shareFeedCardModel,text);
			messagesController.sendFeedReply(touin, shareFeedCardModel, text);
		}
	}

	/**
	 * Same order as sendSticker: legacy send, then SENDING, then the new-channel send. The feed
	 * card model comes first in the arguments on both channels.
	 */
	public void sendRelayFeedSticker(long touin, ShareFeedCardModel feedCardModel,
									 String packageId,
									 String pasterId, String pasterFid, PasterType pasterType, String pasterCoverFid) {

		Ln.d("MessageControllerProxy sendSendStickerRelayFeed");
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendFeedPaster(touin, feedCardModel, packageId, pasterId, pasterFid, pasterType, pasterCoverFid);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendRelayFeedPasterHandler pasterHandler = new SendRelayFeedPasterHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendRelayFeedPaster(feedCardModel,
					packageId,
					pasterId, pasterFid, pasterType, pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			final ConvType convType = ChattingViewUtils.resolveConvType(touin);
			SendRelayFeedPasterHandler pasterHandler = new SendRelayFeedPasterHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendRelayFeedPaster(feedCardModel,
					packageId,
					pasterId, pasterFid, pasterType, pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendFeedPaster(touin, feedCardModel, packageId, pasterId, pasterFid, pasterType, pasterCoverFid);
		}
	}

	/**
	 * convType comes from the caller here, not from resolveConvType, and the same value reaches
	 * both channels.
	 */
	public void sendSayHiPlaza(long touin,ConvType convType, String packageId, String pasterId, String pasterFid, String pasterCoverFid) {
		Ln.d("MessageControllerProxy sendSendStickerRelayFeed");
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendSayHiPlaza(touin, convType,packageId, pasterId, pasterFid, pasterCoverFid);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendSayHiPlazaHandler pasterHandler = new SendSayHiPlazaHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendSayHiPlaza(packageId, pasterId, pasterFid, pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendSayHiPlazaHandler pasterHandler = new SendSayHiPlazaHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendSayHiPlaza(packageId, pasterId, pasterFid, pasterCoverFid);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendSayHiPlaza(touin,convType, packageId, pasterId,
					pasterFid, pasterCoverFid);
		}
	}

	/**
	 * Forwards the id list straight to MessagesController.reportOfflineStatus in every mode,
	 * without checking socketType or logging.
	 */
	public void relayList(List<Long> fids) {
		messagesController.reportOfflineStatus(fids);
	}

	/**
	 * chatType reaches only the new channel. The legacy SendCardHandler is always built with
	 * ChatType.CARD_T1, and sendCard2, sendCard3 and sendCard4 follow the same pattern with
	 * CARD_T2, CARD_T3 and CARD_T4.
	 */
	public void sendCard1(long touin,ConvType convType, ChatType chatType, String packageId, String pasterId,
						  String pasterFid,String pasterCoverFid, String fromUidName,String fromMsg) {
		Ln.d("MessageControllerProxy sendCard1");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendCardT1(touin,convType,chatType, packageId, pasterId,
					pasterFid, pasterCoverFid,fromUidName,fromMsg);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T1);
			pasterHandler.sendCardT1( packageId, pasterId, pasterFid, pasterCoverFid,fromUidName,fromMsg);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T1);
			pasterHandler.sendCardT1( packageId, pasterId, pasterFid, pasterCoverFid,fromUidName,fromMsg);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendCardT1(touin,convType,chatType, packageId, pasterId,
					pasterFid, pasterCoverFid,fromUidName,fromMsg);
		}
	}

	/**
	 * The sixteen string arguments after touin, convType and chatType are forwarded by position,
	 * in identical order, at all four call sites in this method. Adding or moving a field means
	 * editing all four.
	 */
	public void sendCard2(long touin,ConvType convType, ChatType chatType, String title,
						  String imageUrl,String localImagePath, String imageWidth,
						  String imageHeight,String content, String subContent,
						  String likeDrawable, String dislikeDrawable, String fromUid, String fromUidName,String fromMsg,
						  String fromLocation,String fromHand,String fromIs_single, String relationType){
		Ln.d("MessageControllerProxy sendCard2");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendCardT2(touin,convType,chatType,  title,
					 imageUrl, localImagePath, imageWidth,
					 imageHeight, content, subContent,
			   likeDrawable,  dislikeDrawable,  fromUid,  fromUidName, fromMsg,
			  fromLocation,  fromHand,  fromIs_single, relationType);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T2);
			pasterHandler.sendCardT2( title, imageUrl, localImagePath, imageWidth,
					 imageHeight, content, subContent,
					likeDrawable,  dislikeDrawable,  fromUid,  fromUidName,fromMsg,
					fromLocation,  fromHand,  fromIs_single, relationType);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T2);
			pasterHandler.sendCardT2( title,
					imageUrl, localImagePath, imageWidth,
					 imageHeight, content, subContent,
					likeDrawable,  dislikeDrawable,  fromUid,  fromUidName,fromMsg,
					 fromLocation,  fromHand,  fromIs_single, relationType);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendCardT2(touin,convType,chatType, title,
					 imageUrl, localImagePath, imageWidth,
					imageHeight, content, subContent,
					likeDrawable,  dislikeDrawable,  fromUid,  fromUidName,fromMsg,
					fromLocation,  fromHand,  fromIs_single, relationType);
		}
	}

	/**
	 * imageWidth and imageHeight travel as strings, unparsed, to both channels.
	 */
	public void sendCard3(long touin,ConvType convType, ChatType chatType, String title,
						  String imageUrl,String localImagePath, String imageWidth,
						  String imageHeight){
		Ln.d("MessageControllerProxy sendCard3");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendCardT3(touin,convType,chatType,title, imageUrl, localImagePath, imageWidth, imageHeight);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T3);
			pasterHandler.sendCardT3( title,
					imageUrl, localImagePath, imageWidth,
					imageHeight);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T3);
			pasterHandler.sendCardT3( title,
					imageUrl, localImagePath, imageWidth,
					imageHeight);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendCardT3(touin,convType,chatType,  title,
					 imageUrl, localImagePath, imageWidth,
					 imageHeight);
		}
	}

	/**
	 * Unlike sendCard3 this takes content but no image dimensions. Its debug log still carries the
	 * sendCard3 label.
	 */
	public void sendCard4(long touin,ConvType convType, ChatType chatType, String title,
						  String imageUrl,String localImagePath,String content){
		Ln.d("MessageControllerProxy sendCard3");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendCardT4(touin,convType,chatType,title, imageUrl, localImagePath, content);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType, ChatType.CARD_T4);
			pasterHandler.sendCardT4(title,imageUrl, localImagePath, content);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendCardHandler pasterHandler = new SendCardHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType,ChatType.CARD_T4);
			pasterHandler.sendCardT4(title,imageUrl, localImagePath, content);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendCardT4(touin,convType,chatType,  title,
					 imageUrl, localImagePath, content);
		}
	}

	/**
	 * The legacy SendSayHiHandler sends content through its sendSayHi method. The new channel uses
	 * sendSayHi with the same convType.
	 */
	public void sendSayHi(long touin ,ConvType convType,String content){
		// As in sendCard4, the debug log carries the sendCard3 label, so say-hi sends appear under
		// that name.
		Ln.d("MessageControllerProxy sendCard3");
		logChannelType();
		if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
			messagesController.sendSayHi(touin,convType,content);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_old) {
			SendSayHiHandler pasterHandler = new SendSayHiHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendSayHi(content);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		} else if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.old_and_new) {
			SendSayHiHandler pasterHandler = new SendSayHiHandler(
					new SendUIBaseListener(), MeService.getMeUid(), touin, convType);
			pasterHandler.sendSayHi(content);
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
			messagesController.sendSayHi(touin,convType,content);
		}
	}

	/**
	 * Legacy voice send. Loads the recorded bytes for path from AudioStore and builds a
	 * SendVoiceHandler only in the else branch of the Utils.isNull check. When that check holds,
	 * the legacy channel sends nothing and raises no error. Unlike most legacy paths, no SENDING
	 * event is raised here.
	 */
	private void sendVoice(long touin , String path , int duration,String fid){
		byte[] audioContent = AudioStore.getAudioData(path);
		final ConvType convType = ChattingViewUtils.resolveConvType(touin);
		Ln.d("onStopVoiceRecord is overtime:" + duration);
		if(Utils.isNull(audioContent)){
		}
		else{
			SendVoiceHandler voiceHandler = new SendVoiceHandler(new SendUIBaseListener(),
					MeService.getMeUid(), touin, convType);
			voiceHandler.sendVoice(duration, fid, audioContent);
		}
	}

	/**
	 * Called at the start of most public send methods. sendFakeShareFeedFloat, sendRelayFeedText,
	 * sendRelayFeedSticker, sendSayHiPlaza and relayList do not call it.
	 */
	private void logChannelType(){
		TCPLog.log("发送消息，通道方式：" + SocketProxy.getInstance().socketType.name());
	}
}
