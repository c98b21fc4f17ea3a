/*
 * Rebuilds an outgoing message from its stored chat record and sends it again. resendMessage looks
 * up the ChatVO by its local id, wraps it in the model class for its ChatType, and hands that
 * model's fields to the matching send method on the MessageControllerProxy singleton. Voice,
 * picture, sticker and video resends also post a SENDING chatting event after the send call; text,
 * card, share, gift and say-hi resends do not. The ConvType argument is used only by the card,
 * share-user, share-feed, gift and say-hi branches; the other branches send using the model's own
 * conversation id.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.CardT4Model;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.GiftChatModel;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.model.vo.message.PicModel;
import com.lanvalix.model.vo.message.SayHiPlazaModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.message.VideoModel;
import com.lanvalix.model.vo.message.VoiceModel;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.MsgServiceProxy;

public class ReSendHandler {

	/**
	 * Resends by local id. A ChatType that matches none of the branches below, such as SAY_HI,
	 * falls through the chain without sending anything or raising an error.
	 */
	public static void resendMessage(String localId, ConvType convType) {
		ChatVO chatVO = MsgServiceProxy.getChatVO2(localId);
		
		// A record that cannot be found leaves nothing to resend, so the call returns before any
		// model is built or any event is posted.
		if (Utils.isNull(chatVO)) {
			return;
		}
		
		ChatType chatType = chatVO.getChatType();
		
		if(ChatType.TEXT == chatType){
			TextModel textModel = new TextModel(chatVO);
			MessageControllerProxy.getInstance().sendText(textModel.getText(), textModel.getConvId());
		}else if(ChatType.VOICE == chatType){
			VoiceModel voiceModel = new VoiceModel(chatVO);
			// The voice model keeps only the audio file name. The full local path is rebuilt here
			// from the conversation id and that name through AudioStore, and this code does not
			// check that the file exists.
			String fullpath = AudioStore.getAudioPath(voiceModel.getConvId(), voiceModel.getAudioName());
			MessageControllerProxy.getInstance().sendAudio(voiceModel.getConvId(), fullpath,
					voiceModel.getAudioName(), voiceModel.getVoice_time());
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		}else if(ChatType.PIC_FILE == chatType){
			PicModel picModel = new PicModel(chatVO);
			String fid = picModel.getFid();
			// Only the stored file id is passed, not a local file path.
			MessageControllerProxy.getInstance().sendPic(fid, picModel.getConvId());
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		}else if (ChatType.PASTER_IMG == chatType) {
			PasterModel pasterModel = new PasterModel(chatVO);
			MessageControllerProxy.getInstance().sendSticker(
					pasterModel.getPasterType(),
					pasterModel.getPasterPackId(),
					pasterModel.getPasterId(),
					pasterModel.getPasterFid(),
					pasterModel.getPasterCoverFid(),
					pasterModel.getConvId());
			
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		}else if (ChatType.VIDEO_FILE == chatType) {
			VideoModel videoModel = new VideoModel(chatVO);
			MessageControllerProxy.getInstance().sendVideo(
					videoModel.getConvId(),
					videoModel.getVideo_fid(),
					videoModel.getVideo_thumbnail(),
					videoModel.getVideo_time(),
					videoModel.getVideo_length(),
					videoModel.getVideo_format(),
					videoModel.getVideo_md5(),
					videoModel.getVideo_width(),
					videoModel.getVideo_height());
			
			ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
		}else if(ChatType.CARD_T3 == chatType){
			CardT3Model cardT3Model = new CardT3Model(chatVO);
			// The card branches read the conversation id from chatVO itself and pass chatVO's own
			// ChatType through, so the resent card keeps the type it was stored with.
			MessageControllerProxy.getInstance().sendCard3(
					chatVO.getConvId(),
					convType,
					chatVO.getChatType(),
					cardT3Model.getImg(),
					cardT3Model.getText(),
					cardT3Model.getLink(),
					cardT3Model.getLinkId(),
					cardT3Model.getDetail()
			);
		}else if(ChatType.CARD_T4 == chatType){
			CardT4Model cardT4Model = new CardT4Model(chatVO);

			MessageControllerProxy.getInstance().sendCard4(chatVO.getConvId(),convType,
				chatVO.getChatType(),
				cardT4Model.getText(),
				cardT4Model.getLink(),
				cardT4Model.getLinkId(),
				cardT4Model.getLinkText()
					);
		}else if(ChatType.SHARE_USER_CARD == chatType){
			ShareUserCardModel shareUserCardModel = new ShareUserCardModel(chatVO);

			// The share-user send call takes a UserInfo, so one is assembled from the card's
			// fields. The card's flag goes into the region flag, while latitude and longitude are
			// passed as separate arguments.
			UserInfo userInfo = new UserInfo();
			userInfo.setUid(shareUserCardModel.getUid());
			userInfo.setDisplayName(shareUserCardModel.getDisplayName());
			userInfo.setDescription(shareUserCardModel.getDescription());
			userInfo.setAvatar(shareUserCardModel.getAvatar());
			userInfo.setGendar(shareUserCardModel.getGendar());
			userInfo.setBirthday(shareUserCardModel.getBirthday());
			userInfo.setRegionFlag(shareUserCardModel.getFlag());


			// The trailing argument is passed as false on every resend of a shared user card.
			MessageControllerProxy.getInstance().sendShareUser(
					chatVO.getConvId(),
					convType,
					userInfo,
					shareUserCardModel.getLatitude(),
					shareUserCardModel.getLongitude(),
					false
			);
		}else if (ChatType.SHARE_FEED_CARD == chatType){
			ShareFeedCardModel model = new ShareFeedCardModel(chatVO);
			// The feed fields are read directly from public fields of the model, and the feed type
			// is passed as its value() form rather than as the enum.
			MessageControllerProxy.getInstance().sendShareFeed(chatVO.getConvId(),
					convType,
					model.feedOwnerUid,
					model.feedOwnerName,
					model.feedOwnerAvatar,
					model.feedId,
					model.feedImage,
					model.feedContent,
					model.shareFeedType.value());
		}else if (ChatType.GIFT == chatType) {
			GiftChatModel giftChatModel = new GiftChatModel(chatVO);
			MessageControllerProxy.getInstance().sendGift(chatVO.getConvId(),
					convType, giftChatModel.getGiftId(),
					giftChatModel.getGiftName(), giftChatModel.getGiftFid(),
					giftChatModel.getGiftCoin());

		} else if (ChatType.SAY_HI_PLAZA == chatType) {

			SayHiPlazaModel sayHiPlazaModel = new SayHiPlazaModel(chatVO);
			MessageControllerProxy.getInstance().sendSayHiPlaza(
					chatVO.getConvId(), convType,
					sayHiPlazaModel.getSayHiText(),
					sayHiPlazaModel.getText(),sayHiPlazaModel.getAvatar(),sayHiPlazaModel.getDisplayName());
		}
	}

	
}
