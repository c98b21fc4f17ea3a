/*
 * Plays a video attached to a chat message. While the file is not stored locally it shows the
 * thumbnail with a progress bar and requests a download; once VideoStore reports the file
 * complete, it shows the player. onCreate reads the file id, thumbnail url and md5 from the chat
 * record named by the "chatId" extra. onResume creates a new MediaPlayer and chooses between
 * downloading and playing, and onPause detaches the texture view and releases the player. Download
 * progress and results arrive as Otto events in onDownloadFinish, filtered by page id.
 */
package com.lanvalix.video.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ChatPicLoader;
import com.lanvalix.model.file.VideoStore;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.VideoModel;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.handler.VideoDownloadHandler;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.lanvalix.video.util.VideoHelper;
import com.squareup.otto.Subscribe;

/**
 * 视频播放界面
 */
public class PlayVideoActivity extends BaseActivity {

	/**
	 * videoFid, thumbnailUrl and videoMd5 are set from the chat's VideoModel in onCreate and stay
	 * null when no chat record is found.
	 */
	private String videoFid;

	private String thumbnailUrl;

	private String videoMd5;

	/**
	 * Replaced with a new instance on each onResume and released in onPause; togglePlayback
	 * dereferences it without a null check.
	 */
	private MediaPlayer mediaPlayer;

	private TextureView textureView;

	/**
	 * These five view fields are package-private so the view injector can assign them.
	 */
	ImageView playButton;

	ImageView thumbnailView;

	ProgressBar downloadProgress;

	FrameLayout playerContainer;

	FrameLayout profileHeader;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting resource 0 clears each view's drawable before the remaining references are
		// nulled.
		playButton.setImageResource(0);
		thumbnailView.setImageResource(0);
		playerContainer = null;
		downloadProgress = null;
		mediaPlayer = null;
		textureView = null;
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		showBackButton();
		headerTitle.setText(R.string.video_play_activity_title);
		String chatID = getIntent().getStringExtra("chatId");
		ChatVO chatVO = MsgServiceProxy.getChatVO2(chatID);
		// When the chat record is missing, only a log line is written; onResume still runs with
		// the null video fields.
		if (!Utils.isNull(chatVO)) {
			VideoModel vm = new VideoModel(chatVO);
			videoFid = vm.getVideo_fid();
			thumbnailUrl = vm.getVideo_thumbnail();
			videoMd5 = vm.getVideo_md5();
			Ln.d("打开视频..." + vm.toString());
		} else {
			Ln.d("视频打开chatVo 为null...");
		}
	}

	private void showDownloading() {
		playButton.setVisibility(View.GONE);
		playerContainer.setVisibility(View.GONE);
		thumbnailView.setVisibility(View.VISIBLE);
		downloadProgress.setVisibility(View.VISIBLE);
		// Progress events set values on this 0 to 100 scale through setProgress.
		downloadProgress.setMax(100);
		ChatPicLoader.loadOriginChatPic(thumbnailUrl, thumbnailView);
	}

	private void showPlayer() {
		playButton.setVisibility(View.VISIBLE);
		playerContainer.setVisibility(View.VISIBLE);
		thumbnailView.setVisibility(View.GONE);
		downloadProgress.setVisibility(View.GONE);
		VideoHelper.startPlayback(mediaPlayer, this, textureView, playerContainer, playButton, videoFid, null,
			profileHeader);
	}

	@Subscribe
	public void onDownloadFinish(VideoDownloadHandler.Result result) {
		// Only events for this page's own request are handled, because onResume tags the download
		// with the same page id.
		if (result.matchesData(getPageId())) {
			// When success2 is false, the event is treated as a progress update. A successful
			// download is still checked with VideoStore before playing, and a failed check shows
			// the same toast as a failed download.
			if (result.success2) {
				if (result.success) {
					if (VideoStore.isDownloadComplete(videoFid, videoMd5)) {
						showPlayer();
					} else {
						ToastUtil.showToast(this, R.string.common_download_fail);
					}
				} else {
					ToastUtil.showToast(this, R.string.common_download_fail);
				}
			} else {
				downloadProgress.setProgress(result.progress);
			}
		}
	}

	public void togglePlayback() {
		// Any Throwable from the player calls is reported through UmengTechUtils instead of
		// escaping the click handler.
		try {
			if (mediaPlayer.isPlaying()) {
				VideoHelper.stopPlayback(playButton, mediaPlayer, profileHeader);
			} else {
				VideoHelper.startPlayback(mediaPlayer, this, textureView, playerContainer, playButton, videoFid, null,
					profileHeader);
			}
		} catch (Throwable e) {
			UmengTechUtils.reportException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new player is created on every resume because onPause releases the previous one.
		mediaPlayer = VideoHelper.createPlayer(playButton, profileHeader);
		// Checking the store first means that coming back after a finished download plays at once,
		// without a new request.
		if (VideoStore.isDownloadComplete(videoFid, videoMd5)) {
			showPlayer();
		} else {
			showDownloading();
			RestClientFileApi.downloadVideo(getPageId(), videoFid);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The texture view is detached from the container before the player is released.
		VideoHelper.removeTextureView(playerContainer, textureView);
		VideoHelper.releasePlayer(mediaPlayer);
	}
}
