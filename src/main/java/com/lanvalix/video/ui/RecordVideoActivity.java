/*
 * Records a short clip from the device camera, lets the user replay it, then uploads a thumbnail
 * followed by the video and returns the server fid and metadata to the caller. Camera preview and
 * playback share previewLayout, and each uses its own TextureView, whose listener starts the
 * camera preview or prepares the MediaPlayer once a surface exists. Recording goes through
 * prepareRecorder and then toggleRecord, while timerRunnable ticks on handler to update the time
 * and progress and stops at maxRecordSeconds. onPause releases the recorder, camera and player and
 * removes both texture views, so onResume recreates the player and, until a clip is recorded,
 * reopens the camera. Uploading is event-driven: onActivityResult starts the thumbnail upload, and
 * onUploadResult chains the video upload and finishes with the result.
 */
package com.lanvalix.video.ui;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.image.ImageDecode;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.file.VideoStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.handler.UploadHandler;
import com.lanvalix.video.util.CameraHelper;
import com.lanvalix.video.util.VideoHelper;
import com.lanvalix.video.util.VideoPlayEvent;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * [视频录制 && 上传]
 * 
 */
public class RecordVideoActivity extends BaseActivity {
	/**
	 * Static, so a change applies to every instance. timerRunnable uses it both as the stop
	 * threshold and as the progress-bar scale.
	 */
	public static int maxRecordSeconds = 10;
	
	/** [button] 开始、录制、停止 */
	ImageView recordButton;
	/** [button] 播放视频 */
	ImageView playButton;
	
	/** [view] 进度 */
	View progressView;
	/** [text] 录制时间 */
	TextView timeText;
	/** [button] 前后摄像头切换 */
	ImageView switchButton;
	
	/** [layout] 预览布局 */
	FrameLayout previewLayout;
	/** [layout] 顶部布局 */
	RelativeLayout topLayout;
	/** [layout] 录制完成后，底部显示的布局 */
	LinearLayout bottomLayout;
	
	/*-------------------------------------摄像头/录像/播放等所需的对象-----------------------------------------*/
	private TextureView previewTexture;		// 预览视图
	private MediaRecorder mediaRecorder;				// 媒体录制对象
	private TextureView playbackTexture;		// 播放视图
	private MediaPlayer mediaPlayer;			// 媒体播放对象
	private Surface playbackSurface;			// 播放用的surface
	private Camera camera;								// 摄像头

	/** 摄像头个数 */
	private int cameraCount;					
	
	/** 是否正在录像 */
	private boolean recording = false;			
	
	/** 是否已录制完成 */
	private boolean hasRecorded = false;			
	
	/** 当前摄像头指向 0 = 后置；1 = 前置 */
	private int cameraFacing = -1;
	/** 展示角度 0,90,180,270 */
	private int displayOrientation;
	/** 录制文件的fid */
	private String videoFid;
	/**
	 * Server key of the uploaded thumbnail. It is set from the first successful upload result and
	 * returned as "video_thumbnail".
	 */
	private String thumbnailFid;
	/**
	 * Created when the thumbnail upload starts. It is dismissed when either upload fails, after
	 * the video result unless the activity is finishing, and in onDestroy.
	 */
	private CustomProgressDialog progressDialog;
	long recordStartTime = 0;	// 录制开始时间
	/**
	 * Built on the thread that constructs the activity, which is the main thread, so timer ticks
	 * can update views directly.
	 */
	Handler handler = new Handler();

	/**
	 * First posted by toggleRecord with no delay, then reposts itself every 100 ms until the limit
	 * is reached. Any removeCallbacks call ends the loop.
	 */
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			long time = System.currentTimeMillis() - recordStartTime;
			// Integer division truncates, so 9,950 ms gives 9. The stop branch is therefore taken
			// on the first tick at or after 10,000 ms.
			int seconds = (int) (time / 1000);
			
			// 录制时间到达，停止录制
			if (seconds >= maxRecordSeconds) {
				// Cleared before stopRecording, matching toggleRecord's own stop path, which also
				// clears the flag first.
				recording = false;
				timeText.setText(String.format("%d\"", seconds));
				stopRecording();
			} else {
				timeText.setText(String.format("%d\"", seconds));
				
				// 按比例设置view的宽度
				int width = topLayout.getMeasuredWidth();
				// The bar grows linearly across topLayout's measured width. For example, with
				// width 1080, 2,500 ms elapsed and a limit of 10: 2500*1080/1000/10 = 270 px.
				int progressWidth = (int) (time * (1.0 * width) / 1000.0 / maxRecordSeconds);
				progressView.getLayoutParams().width = progressWidth;
				// Changing the layout params alone does not resize the view. requestLayout makes
				// the new width take effect.
				progressView.requestLayout();
				handler.postDelayed(this, 100);
			}
		}
	};

	TextureView.SurfaceTextureListener cameraSurfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			// Runs once the preview TextureView has a surface. The camera opened in openCamera or
			// switchCamera is configured here because the preview size depends on the view's size.
			// Any failure is only logged, which leaves the preview blank.
			try {
				if (!Utils.isNull(camera)) {
					Camera.Parameters param = camera.getParameters();
					// Chooses one of the camera's supported sizes, matched by CameraHelper against
					// the view's width and height.
					Camera.Size previewSize = CameraHelper.getOptimalPreviewSize(param.getSupportedPreviewSizes(), width, height);
					
					param.setPreviewSize(previewSize.width, previewSize.height);
					camera.setParameters(param);
					camera.setPreviewTexture(surface);
					camera.startPreview();
				}
			} catch (Exception e) {
				Ln.e(e);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			// Returning true lets the TextureView release the SurfaceTexture.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	TextureView.SurfaceTextureListener playbackSurfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			// Wraps the texture in a Surface for MediaPlayer. It is kept in playbackSurface so the
			// destroy callback can release it.
			Surface playSurface = new Surface(surface);
			playbackSurface = playSurface;
			
			try {
				// reset returns the player to idle, so setDataSource is valid even if the player
				// was used before.
				mediaPlayer.reset();
				// Without a recorded fid, the player stays idle and nothing plays.
				if (!Utils.isEmptyString(videoFid)) {
					String filePath = VideoStore.getVideoLocalPath(videoFid);
					mediaPlayer.setDataSource(filePath);
					mediaPlayer.setSurface(playSurface);
					mediaPlayer.setLooping(false);
					// prepareAsync returns immediately, and this class never calls start itself.
					mediaPlayer.prepareAsync();
				}
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				Ln.e(e);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			// The null check keeps a repeated destroy callback from releasing the surface twice.
			if (playbackSurface != null) {
				playbackSurface.release();
				playbackSurface = null;
			}
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	// 最终保留的视频长度（单位：秒）
	private int videoDuration = 10;		

	// 最终保留的视频宽高
	private double videoWidth = 0, videoHeight = 0;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_record_video);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A new player is made on every resume because onPause releases the old one and sets the
		// field to null.
		mediaPlayer = VideoHelper.createPlayer(playButton, null);
		
		// Before a recording exists, the screen returns to its initial state and the camera opens
		// for preview. After a recording, only the play icon is restored and the camera stays
		// closed.
		if (!hasRecorded) {
			resetView();
			openCamera();
		} else {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_play));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 退出时，如果正在录像，停止计时
		if (recording) {
			handler.removeCallbacks(timerRunnable);
		}
		
		// The recorder uses the unlocked camera, so it is released before the camera.
		releaseRecorder();
		releaseCamera();
		releasePlayer();
		// Both texture views are removed so that resume builds fresh ones bound to the newly
		// opened camera and player.
		removePreviewViews();
	}

	/**
	 * Returns the screen to the pre-recording state: only the record button is visible, progress
	 * and time are cleared, and pending timer ticks are removed. openCamera shows the switch
	 * button again when there is more than one camera.
	 */
	public void resetView() {
		recording = false;
		bottomLayout.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_play));
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_record));
		switchButton.setVisibility(View.GONE);
		
		progressView.getLayoutParams().width = 0;
		timeText.setText("");
		handler.removeCallbacks(timerRunnable);		
	}
	
	// 打开摄像头
	public void openCamera() {
		// With one camera, the back camera is tried first and then the front, and cameraFacing
		// records which one opened. With two or more, the back camera is opened and the switch
		// button is shown. If none opens, a toast appears and no preview view is added.
		cameraCount = Camera.getNumberOfCameras();
		
		// 得到一共有多少个摄像头，只有1个时先尝试后置，再尝试前置
		if (cameraCount == 0) {
			ToastUtil.showToast(this, R.string.video_camera_only_one);
		} else if (cameraCount == 1) {
			camera = CameraHelper.openBackCamera();
			if (!Utils.isNull(camera)) {
				cameraFacing = 0;
			} else {
				camera = CameraHelper.openFrontCamera();
				if (!Utils.isNull(camera)) {
					cameraFacing = 1;
				}
			}
		} else {
			camera = CameraHelper.openBackCamera();
			cameraFacing = 0;
			switchButton.setVisibility(View.VISIBLE);
		}

		if (!Utils.isNull(camera)) {
			// 设置摄像头的角度和textureview的projection
			displayOrientation = CameraHelper.getDisplayOrientation(RecordVideoActivity.this, cameraFacing, camera);
			camera.setDisplayOrientation(displayOrientation);

			// The preview view is added only after the orientation is set. Its listener starts the
			// preview when the surface becomes available.
			previewTexture = new TextureView(this);
			previewTexture.setSurfaceTextureListener(cameraSurfaceListener);
			previewLayout.addView(previewTexture);

		} else {
			ToastUtil.showToast(this, R.string.video_camera_only_one);
		}
	}

	// 开始或停止录像
	public void toggleRecord() {
		// The first tap prepares and starts the recorder and the timer, and the second tap stops
		// them. A failed prepare only releases the recorder. Any exception resets the screen,
		// relocks the camera and shows a failure toast.
		try {
			if (!recording) {
				if (prepareRecorder()) {
					// 开始录制
					try {
						mediaRecorder.start();
						recording = true;
						recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_stop));
						switchButton.setVisibility(View.INVISIBLE);
						recordStartTime = System.currentTimeMillis();
						// A zero delay makes the first tick show 0" right away.
						handler.postDelayed(timerRunnable, 0);
					} catch (OutOfMemoryError e) {
					}
				} else {
					releaseRecorder();
				}
			} else {
				recording = false;
				stopRecording();
			}
		} catch (Exception e) {
			Ln.e(e);
			releaseRecorder();
			lockCamera();
			resetView();
			ToastUtil.showToast(this, R.string.string_failed);
		}

	}

	// 停止录像
	private void stopRecording() {
		// Shared by the stop tap and the time limit. Afterwards the preview is halted and the play
		// button and bottom layout replace the record button.
		if (!Utils.isNull(mediaRecorder)) {
			mediaRecorder.stop();
		}
		
		releaseRecorder();
		camera.stopPreview();
		recordButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		
		handler.removeCallbacks(timerRunnable);		
		hasRecorded = true;
		// Duration is whole seconds since the start, so 7,800 ms gives 7. It is returned as
		// "video_time".
		videoDuration = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
	}

	/*--------------------------------------所有点击事件的执行流程------------------------------*/
	// 退出事件
	public void showExitDialog() {
		DialogSingleUtils.showRecordExitDialog(RecordVideoActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and opens the exit dialog instead of finishing. Other
		// keys go to the superclass.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			DialogSingleUtils.showRecordExitDialog(RecordVideoActivity.this);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	// 前后置切换事件
	public void switchCamera() {
		// Releases the current camera before opening the other one, and flips cameraFacing even if
		// the open returns null.
		if (!Utils.isNull(camera)) {
			if (cameraFacing == 0) {
				cameraFacing = 1;
				releaseCamera();
				camera = CameraHelper.openFrontCamera();
			} else {
				cameraFacing = 0;
				releaseCamera();
				camera = CameraHelper.openBackCamera();
			}

			if (!Utils.isNull(camera)) {
				displayOrientation = CameraHelper.getDisplayOrientation(RecordVideoActivity.this, cameraFacing, camera);
				camera.setDisplayOrientation(displayOrientation);

				if (previewTexture != null) {
					previewLayout.removeView(previewTexture);
					playbackTexture = null;
				}
				// A fresh preview view is added so its surface callback configures and starts the
				// newly opened camera.
				previewTexture = new TextureView(RecordVideoActivity.this);
				previewTexture.setSurfaceTextureListener(cameraSurfaceListener);
				previewLayout.addView(previewTexture);
			}
		}
	}

	// 播放事件
	public void togglePlayback() {
		// When the player is playing, a tap stops it and resets it to idle. Otherwise a tap swaps
		// the preview for a new playback view whose listener loads and prepares the recorded file
		// again.
		if (!Utils.isNull(mediaPlayer)) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_play));
			} else {
				// 要播放前，显示播放容器，正在预览的隐藏
				if (!Utils.isNull(previewTexture)) {
					previewLayout.removeView(previewTexture);
					previewTexture = null;
				}

				// 重新显示播放需要的surface
				if (!Utils.isNull(playbackTexture)) {
					previewLayout.removeView(playbackTexture);
					playbackTexture = null;
				}

				// A new view is made each time, so onSurfaceTextureAvailable fires again and
				// reloads the file.
				playbackTexture = new TextureView(this);
				playbackTexture.setSurfaceTextureListener(playbackSurfaceListener);
				previewLayout.addView(playbackTexture);
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_stop));
			}
		}
	}

	// 重录事件
	public void onRedo() {
		// 去掉预览
		if (!Utils.isNull(previewTexture)) {
			// Discards both views, the recorder and the camera, then runs the same reset-and-open
			// sequence as onResume for a new take.
			previewLayout.removeView(previewTexture);
			previewTexture = null;
		}
		// 去掉播放
		if (!Utils.isNull(playbackTexture)) {
			previewLayout.removeView(playbackTexture);
			playbackTexture = null;
		}
		// 释放录像
		releaseRecorder();
		// 释放摄像头
		releaseCamera();
		// view重置
		resetView();
		// 打开摄像头
		openCamera();
	}

	// 录完后上传确认事件
	public void confirmUpload() {
		// Inserts the recorded file's formatted size into the dialog text through the string's
		// format placeholder. If the file is missing, nothing is shown.
		String videoPath = VideoStore.getVideoLocalPath(videoFid);
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			long fileLength = videoFile.length();
			String size = ChattingViewUtils.formatFileSize(fileLength);
			String content = ResourceUtils.getString(R.string.tips_video_dialog_upload);
			content = String.format(content, size);
			DialogSingleUtils.showVideoUploadDialog(this, content);
		}
	}

	@Subscribe
	public void onVideoPlayResult(VideoPlayEvent result) {
		// Restores the play icon when a playback event reports a zero state.
		if(Utils.isZero(result.playState)){
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_play));
		}
	}

	// 释放播放video对象
	private void releasePlayer() {
		if (mediaPlayer != null) {
			// reset comes before release. Setting the field to null makes the callers' null checks
			// skip a released player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	// 释放视频录制对象
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	// 重新锁定摄像头
	private void lockCamera() {
		if (camera != null) {
			try {
				// Takes the camera back after the recorder held it unlocked. A failure is only
				// logged.
				camera.lock();
			} catch (RuntimeException e) {
				Ln.e(e);
			}
		}
	}

	// 释放摄像头
	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	// 移除预览和播放的View
	private void removePreviewViews() {
		// 去掉预览
		if (!Utils.isNull(previewTexture)) {
			previewLayout.removeView(previewTexture);
			previewTexture = null;
		}
		// 去掉播放
		if (!Utils.isNull(playbackTexture)) {
			previewLayout.removeView(playbackTexture);
			playbackTexture = null;
		}
	}
	
	// 准备录像
	private boolean prepareRecorder() {
		// Returns true only when prepare succeeds. On every failure path the recorder is released
		// and the camera relocked, so the preview can continue.
		boolean prepare = false;

		try {
			int cameraId = CameraHelper.getCameraIdForFacing(cameraFacing);
			// Nothing is set up unless a camera id exists for the current facing and a camera is
			// open.
			if (cameraId != -1 && !Utils.isNull(camera)) {
				mediaRecorder = new MediaRecorder();

				// unlock hands the camera to MediaRecorder, and it must come before setCamera.
				camera.unlock();
				mediaRecorder.setCamera(camera);
				// 设置音频源
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				// 设置视频采集源
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// 设置输出配置文件
				CamcorderProfile profile = null;
				// 480P is preferred and LOW is the fallback. If neither exists, no profile is
				// applied.
				if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
					profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
				} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
					profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
				}
				if (profile != null) {
					mediaRecorder.setProfile(profile);
				}
				// 设置输出文件路径
				videoFid = VideoStore.getVideoTempFid();
				String filePath = VideoStore.getVideoLocalPath(videoFid);
				mediaRecorder.setOutputFile(filePath);

				// 设置视频角度
				if (cameraFacing == 0) {
					// Tags the output's rotation: 90 for the back camera and 270 for the front.
					mediaRecorder.setOrientationHint(90);
				} else {
					// 保证前置摄像头录像方向正确
					mediaRecorder.setOrientationHint(270);
				}

				try {
					mediaRecorder.prepare();
					prepare = true;
				} catch (IllegalStateException e) {
					releaseRecorder();
					lockCamera();
				} catch (IOException e) {
					releaseRecorder();
					lockCamera();
				}
			}
		} catch (Exception e) {
			Ln.e(e);
			releaseRecorder();
			lockCamera();
		}
		return prepare;
	}

	/*-------------------------------------视频上传流程-------------------------------------*/

	@Subscribe
	public void onUploadResult(UploadHandler.Result result) {
		// Two-stage chain: the thumbnail result triggers the video upload, and the video result
		// ends the activity. Results are told apart by the data tag passed to uploadFile.
		if (result.matchesData(VideoUploadState.IMAGE_UPLOAD_STATE)) {
			if (result.success) {
				// 缩略图上传成功
				this.thumbnailFid = result.fileKey;
				String srcPath = VideoStore.getVideoLocalPath(videoFid);
				// Tagged VIDEO_UPLOAD_STATE so this result comes back to the second branch.
				RestClientFileApi.uploadFile(VideoUploadState.VIDEO_UPLOAD_STATE, srcPath, "");
			} else {
				ToastUtil.showToast(this, R.string.video_upload_fail);
				CustomProgressDialog.safeDismiss(progressDialog);
			}
		} else if (result.matchesData(VideoUploadState.VIDEO_UPLOAD_STATE)) {
			if (result.success) {
				// 视频上传成功
				String videoFid = result.fileKey;
				String srcPath = VideoStore.getVideoLocalPath(this.videoFid);
				String dstPath = VideoStore.getVideoLocalPath(videoFid);
				// 录制时使用的是临时fid，改为服务器返回的fid
				File srcFile = new File(srcPath);
				if (srcFile.exists()) {
					// Renames the file so the local copy is found under the server fid afterwards.
					srcFile.renameTo(new File(dstPath));
				}
				// 上传成功，返回结果
				Intent data = new Intent();
				data.putExtra("video_fid", videoFid);
				data.putExtra("video_thumbnail", thumbnailFid);
				data.putExtra("video_width", videoWidth);
				data.putExtra("video_height", videoHeight);
				data.putExtra("video_time", videoDuration);
				data.putExtra("video_format", "mp4");
				setResult(RESULT_OK, data);
				finish();
			} else {
				ToastUtil.showToast(this, R.string.video_upload_fail);
			}

			// Dismissing is skipped once finish() has run. onDestroy dismisses the dialog in that
			// case.
			if (!isFinishing()) {
				CustomProgressDialog.safeDismiss(progressDialog);
			}
		}
	}

	// 生成缩略图，获取宽高后上传缩略图
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 214 with RESULT_OK starts the upload. Every result, whatever its code, is
		// also passed to DialogSingleUtils.handleActivityResult.
		if (resultCode == RESULT_OK) {
			if (requestCode == 214) {
				String thumbnailFid = VideoStore.getVideoImageLocalFid(MeService.getMeUid());
				VideoHelper.saveVideoThumbnail(videoFid, thumbnailFid);
				
				String filePath = VideoStore.getVideoImageLocalPath(thumbnailFid);
				
				// 获得高宽
				BitmapInfo bitmapInfo = ImageDecode.getBitmapInfoSafe(filePath);
				// Thumbnail pixel size is returned as the video's width and height.
				videoWidth = bitmapInfo.width;
				videoHeight = bitmapInfo.height;
				
				// 上传缩略图
				RestClientFileApi.uploadFile(VideoUploadState.IMAGE_UPLOAD_STATE, filePath, "");
				// The dialog appears after the upload call and stays until an upload result
				// dismisses it.
				progressDialog = CustomProgressDialog.createDialog(this);
				CustomProgressDialog.safeShow(progressDialog);
			}
		}
		DialogSingleUtils.handleActivityResult(this, requestCode, resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*-------------------------------------视频上传流程-------------------------------------*/

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses the dialog and drops references to views, listeners, the player and the
		// camera. onPause has already released the player and the camera.
		CustomProgressDialog.safeDismiss(progressDialog);
		progressDialog = null;
		if (!Utils.isNull(recordButton)) {
			recordButton.setImageResource(0);
		}
		if (!Utils.isNull(playButton)) {
			playButton.setImageResource(0);
		}
		if (!Utils.isNull(switchButton)) {
			switchButton.setImageResource(0);
		}
		if (!Utils.isNull(mediaRecorder)) {
			mediaRecorder = null;
		}
		progressView = null;
		timeText = null;
		previewLayout = null;
		bottomLayout = null;
		topLayout = null;
		previewTexture = null;
		mediaPlayer = null;
		cameraSurfaceListener = null;
		playbackSurfaceListener = null;
		camera = null;
		System.gc();
	}
	
}
