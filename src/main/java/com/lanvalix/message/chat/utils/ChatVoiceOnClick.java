/*
 * Handles a tap on a voice message. It reads the message id from the clicked view's plain tag and
 * loads the ChatVO. It then either restarts a failed download or marks the voice as read and plays
 * its audio file through VoicePlayUtils. The image views given to the constructor are passed on to
 * read marking and playback.
 */
package com.lanvalix.message.chat.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.VoiceModel;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.readed.ChatReadService;

/**
 * 语音点击事件
 */
public class ChatVoiceOnClick implements View.OnClickListener {

	private ImageView voiceIconView;
	private ImageView stateView;
	private ImageView voiceAnimView;

	private Context context;

	public ChatVoiceOnClick(Context context, ImageView stateView, ImageView voiceAnimView, ImageView voiceIconView) {
		this.voiceIconView = voiceIconView;
		this.stateView = stateView;
		this.voiceAnimView = voiceAnimView;
		this.context = context;
	}
	
	
	@Override
	public void onClick(View v) {
		// The id comes from View.getTag() without a key, not from the keyed msgId_tag that
		// ChattingListenerUtils sets; an empty id ends the click.
		String msgId = (String) v.getTag();
		if(Utils.isEmptyString(msgId)) {
			return;
		}

		ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
		if(Utils.isNull(chatVO)) {
			return;
		}
		
		VoiceModel voiceModel = new VoiceModel(chatVO);
		
		// When the status is 2, the tap only retries the download and plays nothing.
		if(voiceModel.getVoice_status() == 2){// 如果当前状态为下载失败
			Ln.d("当前语音下载失败，重新下载...");
			
			RestClientFileApi.downloadVoice(this, 
					NewMessageService.getInstance().getMsgEntity(chatVO.getMsgId()));
			
		}else{
			// old
			if(SocketProxy.isOldSocketEnabled()) {
				// Read marking takes the old or new message path depending on which socket is
				// enabled, and both paths receive stateView.
				ChatReadService.markVoiceRead(chatVO, stateView);
			}else{
				// new
				NewMessageService.getInstance().updateVoiceMsgToRead(chatVO.getMsgId(), stateView);
			}
				
			// The model is built again after read marking, and playback takes its audio name and
			// voice type from this second model.
			voiceModel = new VoiceModel(chatVO);
			String voiceName = voiceModel.getAudioName();
			String audioPath = AudioStore.getAudioPath(chatVO.getConvId(), voiceName);
			
			VoicePlayUtils.INSTANCE.playAudio(context,msgId,
					audioPath,// 音频路径
					voiceModel.getVoiceType(),
					voiceIconView,
					voiceAnimView
					);
		}
	}
}
