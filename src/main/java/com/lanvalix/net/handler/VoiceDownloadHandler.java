/*
 * Tracks a voice-message download by writing voice_status into the message's voice extension and
 * saving the message through NewMessageService. After each change it sends a VOICE_DOWNLOAD chat
 * event with the message id. The constructor sets the status to 1, failure sets it to 2 and
 * success sets it to 0. Progress is only logged, and nothing is posted on the bus.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.net.MimiDownloadHttpResponseHanlder;

import java.io.File;

import org.apache.http.Header;

/**
 * 语音下载处理
 */
public class VoiceDownloadHandler extends MimiDownloadHttpResponseHanlder {
	private String path;
	private MsgEntity message;
	private MsgVoiceEntity voiceEntity;
    /**
     * The entity must be non-null and carry a MsgVoiceEntity as extensionData, or the cast fails.
     * Constructing the handler already saves the message and sends an event before any download
     * callback runs.
     */
    public VoiceDownloadHandler(File dir, Object tag, String url, MsgEntity entity) {
        super(dir, tag);
        this.path = url;
        this.message = entity;
        this.voiceEntity = (MsgVoiceEntity) entity.extensionData;
		this.voiceEntity.voice_status = 1;
		NewMessageService.getInstance().updateChatMessage(entity);
		notifyVoiceEvent();
    }

    @Override
	protected void updateProgress(int ratio) {
        Ln.d("语音下载中...ratio：" + ratio);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg2,
			File file) {
		Ln.d("语音下载失败，path：" + path);
		this.voiceEntity.voice_status = 2;
		NewMessageService.getInstance().updateChatMessage(message);
		notifyVoiceEvent();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		Ln.d("语音下载完毕，path：" + path);
		voiceEntity.voice_status = 0;
		NewMessageService.getInstance().updateChatMessage(message);
		notifyVoiceEvent();
	}
	
	private void notifyVoiceEvent(){
		ChattingEventUtils.sendEvent(ChattingEventType.VOICE_DOWNLOAD, "", message.msgId + "");
	}

}
