/*
 * Plays one voice clip at a time through the AMR or SPX manager and swaps that clip's animated and
 * default icons while it plays. The singleton keeps the current tag and both icon views. playAudio
 * first restores the previous clip's icons, and either stopAudio or the finish callback restores
 * the current ones. init must supply the handler first, because finish callbacks are posted to it
 * and are dropped when it is null.
 */
package com.lanvalix.message.chat.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.ixdevik.voice.AmrManager;
import com.lanvalix.ixdevik.voice.MediaPlayCallback;
import com.lanvalix.ixdevik.voice.SpxManager;

/**
 * 语音播放公共方法
 */
public enum VoicePlayUtils {
	INSTANCE;

	/**
	 * ------------------变量请使用驼峰命名法 Fields-----------------
	 */
	private SpxManager spxManager;
	private AmrManager amrManager;
	private ChattingEventHandler chatEventHandler;

	/**
	 * Tag of the clip now playing, or null when nothing plays; icon views are matched to it
	 * through their String tags.
	 */
	private String playTag;
	private ImageView chatting_voice_anim_play_iv;
	private ImageView chatting_voice_anim_default_iv;

	VoicePlayUtils() {
		spxManager = SpxManager.INSTANCE;
		amrManager = AmrManager.INSTANCE;
	}

	/**
	 * ------------------对外公共方法 Public methods------------------
	 */

	public void init(ChattingEventHandler chatEventHandler) {
		this.chatEventHandler = chatEventHandler;
	}

	/**
	 * Touches a view only while its tag still equals playTag, so a view whose tag has changed
	 * since playback began is left alone; view tags must be Strings because of the casts. The
	 * stored state is cleared in every case.
	 */
	private void resetPlayingView() {
		if (!Utils.isNull(chatting_voice_anim_play_iv) && !Utils.isNull(playTag)) {
			Object viewTag = chatting_voice_anim_play_iv.getTag();
			if (!Utils.isEmptyString((String) viewTag) && playTag.equals((String) viewTag)) {
				chatting_voice_anim_play_iv.setVisibility(View.GONE);
			}
		}
		if (!Utils.isNull(chatting_voice_anim_default_iv) && !Utils.isNull(playTag)) {
			Object viewTag = chatting_voice_anim_default_iv.getTag();
			if (!Utils.isEmptyString((String) viewTag) && playTag.equals((String) viewTag)) {
				chatting_voice_anim_default_iv.setVisibility(View.VISIBLE);
			}
		}

		playTag = null;
		chatting_voice_anim_play_iv = null;
		chatting_voice_anim_default_iv = null;
	}

	public void playAudio(Context context, String playTag, String filePath, VoiceType voiceType, ImageView chatting_voice_anim_play_iv, ImageView chatting_voice_anim_default_iv) {
		// 停止上一次的播放动画
		resetPlayingView();
		// 打开当前页面的播放标志
		this.playTag = playTag;
		// The new clip's tag and views are stored before the icons change, so a later reset or
		// finish callback can find them.
		this.chatting_voice_anim_play_iv = chatting_voice_anim_play_iv;
		this.chatting_voice_anim_default_iv = chatting_voice_anim_default_iv;
		// 显示当前的语音播放图标
		if (Utils.isNull(chatting_voice_anim_play_iv)) {
			// 不执行任何操作
		} else if (Utils.isEmptyString((String) chatting_voice_anim_play_iv.getTag())) {
			// 不执行任何操作
		} else if (chatting_voice_anim_play_iv.getTag().equals(playTag)) {
			this.chatting_voice_anim_play_iv.setVisibility(View.VISIBLE);
		}

		// 隐藏当前的默认语音图标
		if (Utils.isNull(chatting_voice_anim_default_iv)) {
			// 不执行任何操作
		} else if (Utils.isEmptyString((String) chatting_voice_anim_default_iv.getTag())) {
			// 不执行任何操作
		} else if (chatting_voice_anim_default_iv.getTag().equals(playTag)) {
			this.chatting_voice_anim_default_iv.setVisibility(View.INVISIBLE);
		}

		// Any type other than AMR, including null, plays through the SPX manager; each play gets
		// its own callback bound to this tag.
		if (!Utils.isNull(voiceType) && VoiceType.AMR == voiceType) {
			amrManager.playAudio(context, filePath, new MediaPlayCallbackImpl(playTag, chatEventHandler));
		} else {
			spxManager.playAudio(context, filePath, new MediaPlayCallbackImpl(playTag, chatEventHandler));
		}
	}

	/**
	 * Both managers are stopped, so callers need not know which format is playing.
	 */
	public void stopAudio() {
		spxManager.stopAudio();
		amrManager.stopAudio();

		resetPlayingView();
	}

	public boolean isPlayingTag(String tag) {
		// False whenever either tag is null or empty.
		return !Utils.isEmptyString(playTag) && !Utils.isEmptyString(tag) && tag.equals(playTag);
	}

	/**
	 * ------------------内部实现 Internal methods-----------------
	 */

	static class MediaPlayCallbackImpl implements MediaPlayCallback {
		private String tag;
		private ChattingEventHandler handler;

		public MediaPlayCallbackImpl(String tag, ChattingEventHandler handler) {
			this.tag = tag;
			this.handler = handler;
		}

		@Override
		public void onPlayFinished() {
			if (!Utils.isNull(handler)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Runs on the handler's thread and resets only if this clip is still the
						// current one, so the end of an earlier clip cannot undo the icons of a
						// clip started after it.
						if (!Utils.isEmptyString(tag) && tag.equals(INSTANCE.playTag)) {
							INSTANCE.resetPlayingView();
						}
					}
				});
			}
		}

	}
}
