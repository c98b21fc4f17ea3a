/*
 * Lets the user record, replay, save or delete a short voice introduction for their profile.
 * Pressing the record layout calls startRecord, and releasing inside or outside it calls
 * stopRecord or cancelRecord through RecordVoiceTouchListener. While recording, recordTimeUpdater
 * ticks every 100 ms on uiHandler, grows the progress bar and stops the recording at
 * maxRecordSeconds. A kept clip switches the send text to Save, an existing intro shows Remove,
 * and onSendBtn picks the network call from that text. Upload, removal and download results arrive
 * on the event bus at the @Subscribe methods, which filter them by page id. The flags isRecording,
 * isPlaying and hasRecordedClip gate which actions run.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.UploadAudioIntroHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.user.utils.VisualizerUtils;
import com.lanvalix.user.utils.VoiceUtils;
import com.squareup.otto.Subscribe;

/**
 * 录制语音简介
 */
public class RecordVoiceActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, RecordVoiceListener {

    /**
     * Recording cap in seconds; it is also the timer text at the cap, the divisor for the progress
     * bar width and the cutoff for visualizerUpdater. It is public, static and not final, so a
     * change affects every instance.
     */
    public static int maxRecordSeconds = 10;
    ImageView playNormalImage, playLevel1Image, playLevel2Image, playLevel3Image;
    RelativeLayout progressLayout, recordLayout;
    View progressBar;
    TextView playTimeText, emptyTipsText, sendButtonText;
    private MediaRecorder mediaRecorder;
    /**
     * Fixed at construction and reused for every recording; onPlay plays it while hasRecordedClip
     * is true, and onSendBtn uploads it.
     */
    private String recordFilePath = AudioStore.getVoiceRecordFilePath();

    /**
     * Set when recording starts and again when playback starts, so both updaters measure from
     * whichever began last; zero means nothing has started, which stopRecord checks.
     */
    private long recordStartTime = 0;
    private MediaPlayer mediaPlayer;
    private CustomProgressDialog progressDialog;
    private boolean isPlaying = false;
    private boolean isRecording = false;
    /**
     * True only between keeping a clip of one second or more and a successful upload; it makes
     * onPlay prefer the local file over the saved intro.
     */
    private boolean hasRecordedClip = false;
    private AudioIntroInfo audioIntroInfo;

    /**
     * Any message sent here stops the recording. recordTimeUpdater sends one at the cap, so
     * stopRecord runs as its own main-thread message rather than inside the tick.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRecord();// 停止录音
        }
    };
    private Runnable recordTimeUpdater = new Runnable() {
        @Override
        public void run() {
            // Elapsed time truncates to whole seconds, so the text shows 0s for the first 999 ms
            // and 1s from 1000 ms.
            long costTime = System.currentTimeMillis() - recordStartTime;
            int curSeconds = (int) (costTime / 1000);
            if (curSeconds >= maxRecordSeconds) {
                // 设置进度条宽度
                int progressW = progressLayout.getMeasuredWidth();
                // Width scales linearly with elapsed time against the cap. For example, a 600 px
                // track at 2500 ms gives 2500 * 600 / 1000 / 10 = 150 px; at the cap it reaches or
                // slightly passes the full width.
                progressBar.getLayoutParams().width = (int) (costTime * (1.0 * progressW) / 1000 / (1.0 * maxRecordSeconds));
                playTimeText.setText(String.format("%ds", maxRecordSeconds));
                // This branch does not repost, which ends the tick loop; the message then runs
                // stopRecord.
                uiHandler.sendEmptyMessage(0);// 告诉Hnadler，录音已结束
            } else {
                playTimeText.setText(String.format("%ds", curSeconds));

                // 设置进度条宽度
                int progressW = progressLayout.getMeasuredWidth();
                ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
                lp.width = (int) (costTime * (1.0 * progressW) / 1000 / (1.0 * maxRecordSeconds));
                progressBar.setLayoutParams(lp);

                // The same bars follow the microphone level here and the player's waveform during
                // playback.
                short volume = VoiceUtils.getVolumeLevel(mediaRecorder);
                updateVolumeBars(volume);

                // Reposts itself every 100 ms until the cap branch is taken or a stop or cancel
                // removes it.
                uiHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_voice);
        progressDialog = CustomProgressDialog.createDialog(this);

        headerTitle.setText(R.string.profile_audio_intro);
        showBackButton();

        // Drawable loading failures are logged and ignored so the screen still opens.
        try {
            playNormalImage.setImageDrawable(getResources().getDrawable(R.drawable.record_voice_play_normal_old));
            playLevel1Image.setImageDrawable(getResources().getDrawable(R.drawable.record_voice_play_1));
            playLevel2Image.setImageDrawable(getResources().getDrawable(R.drawable.record_voice_play_2));
            playLevel3Image.setImageDrawable(getResources().getDrawable(R.drawable.record_voice_play_3));
        } catch (Throwable e) {
            Ln.e(e);
        }

        try {
            // If the user or its intro cannot be read, audioIntroInfo stays null and the screen
            // shows the empty state.
            audioIntroInfo = MeService.getThisUser().getAudioIntroInfo();
        } catch (Throwable e) {
            Ln.e(e);
        }

        refreshViewState();// 页面实例化

        // Press, release and cancel on the record button reach startRecord, stopRecord and
        // cancelRecord through this listener.
        recordLayout.setOnTouchListener(new RecordVoiceTouchListener(this));
    }

    /**
     * Does nothing mid-recording. Otherwise it stops playback and reads the button's current text
     * as the mode: the Remove label deletes the saved intro, the Save label uploads
     * recordFilePath, and empty or other text does nothing. The outcome arrives in
     * onAudioUpdateFinish.
     */
    public void onSendBtn() {// 发送或者保存
        if (isRecording) {
            return;
        }

        stopPlayback(); // 停止播放

        CharSequence textValue = sendButtonText.getText();
        if (!Utils.isNull(textValue)) {
            String text = textValue.toString();
            if (!Utils.isEmptyString(text)) {
                if (ResourceUtils.getString(R.string.record_voice_tips_remove).equals(text)) {
                    RestClientUserApi.removeAudioIntro(this.getPageId());
                    CustomProgressDialog.safeShow(progressDialog);

                } else if (ResourceUtils.getString(R.string.string_save).equals(text)) {
                    // The duration comes from AssitPref, which stopRecord writes only for clips of
                    // one second or more.
                    RestClientUserApi.uploadAudioIntro(this.getPageId(), recordFilePath, AssitPref.getTempAudioTime());
                    CustomProgressDialog.safeShow(progressDialog);
                }
            }
        }
    }

    /**
     * Handles both upload and removal results: isFromProfile true is treated as an upload and
     * false as a removal. The dialog is dismissed before the page-id check, so a result meant for
     * another page also closes it.
     */
    @Subscribe
    public void onAudioUpdateFinish(UploadAudioIntroHandler.Result result) {
        CustomProgressDialog.safeDismiss(progressDialog);

        boolean ret = result.matchesData(getPageId());
        if (ret) {
            if (result.success) {
                // Re-read from MeService so the view and onPlay reflect the stored intro after the
                // change.
                audioIntroInfo = MeService.getThisUser().getAudioIntroInfo();

                if (result.isFromProfile) {
                    if (!Utils.isNull(audioIntroInfo)) {
                        ToastUtil.showToast(this, R.string.record_upload_succ);

                        // Renames the local recording using the fid the server now reports.
                        AudioStore.renameVoiceRecordByAudioFid(audioIntroInfo.audioIntroFid);

                        UserAuthStrategy.completeAvatarStep(this);
                        // Cleared so that onPlay switches from the local file to the saved intro.
                        hasRecordedClip = false;
                        refreshViewState();
                    } else {
                        ToastUtil.showToast(this, R.string.record_upload_fail);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.record_remove_succ);
                    refreshViewState();// 删除后更新界面
                }
            } else {
                if (result.isFromProfile) {
                    ToastUtil.showToast(this, R.string.record_upload_fail);
                } else {
                    ToastUtil.showToast(this, R.string.record_remove_fail);
                }

            }
        }
    }

    /**
     * Ignored while a recording runs. Recording begins only inside the permission callback, so
     * isRecording stays false until the recorder exists. If no recorder could be created, a
     * failure toast is the only change.
     */
    @Override
    public void startRecord() {
        if (isRecording) {
            return;
        }

        PermissionUtil.checkPermissions(this, 5, new CheckPermissionCallBack() {
            @Override
            public void onGranted() {

                stopPlayback();// 停止播放

                mediaRecorder = VoiceUtils.startRecorder(recordFilePath);
                if (!Utils.isNull(mediaRecorder)) {
                    NotifyService.vibrate2(RecordVoiceActivity.this, 25L);

                    recordStartTime = System.currentTimeMillis();
                    // A zero delay runs the first tick on the next main-loop pass, which shows 0s
                    // and sizes the bar.
                    uiHandler.postDelayed(recordTimeUpdater, 0);
                    showRecordingState();
                    isRecording = true;
                } else {
                    ToastUtil.showToast(RecordVoiceActivity.this, R.string.string_failed);
                }
            }
        });
    }

    /**
     * Can run twice for one clip: once from the cap and again on finger up. The second call finds
     * mediaRecorder null and isRecording false, so it shows no result again.
     */
    @Override
    public void stopRecord() {
        if (!Utils.isNull(mediaRecorder)) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                Thread.sleep(500);
            } catch (Exception e) {
                Ln.e(e);
                // If stop threw, release has not run yet, so it runs here; if release itself
                // threw, the field is still set and release is tried again.
                if (!Utils.isNull(mediaRecorder)) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        }
        // Removing the tick also covers the case where the cap already ended the loop.
        uiHandler.removeCallbacks(recordTimeUpdater);

        // Only a recording that actually started reports a result. For example, 10.4 s becomes 10,
        // 12 s is clamped to 10, and 0.8 s becomes 0, which showRecordResult rejects and which is
        // never saved.
        if (isRecording && !Utils.isZeroLong(recordStartTime)) {
            int curTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
            if (curTime >= maxRecordSeconds) {
                curTime = maxRecordSeconds;
            }
            showRecordResult(curTime);
            if (curTime >= 1) { // 大于1秒才保存
                AssitPref.saveTempAudioTime(curTime);
            }
        }
    }

    /**
     * Discards the recording without a result or a saved duration. It stops the recorder, empties
     * the progress bar, ends the tick loop and restores the resting screen; hasRecordedClip is
     * left as it was.
     */
    @Override
    public void cancelRecord() {
        if (!Utils.isNull(mediaRecorder)) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                Thread.sleep(500);
            } catch (Exception e) {
                Ln.e(e);
            }
        }

        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = 0;
        progressBar.setLayoutParams(lp);

        uiHandler.removeCallbacks(recordTimeUpdater);

        isRecording = false;
        refreshViewState();
    }

    /**
     * A tap toggles playback and is ignored during recording. A kept local clip takes priority
     * over the saved intro. An uncached intro is downloaded first, and onAudioDownloadHandler
     * starts it after a successful download; with neither, nothing happens.
     */
    public void onPlay() {
        if (isRecording) {
            return;
        }

        if (isPlaying) {
            stopPlayback();
        } else {
            if (hasRecordedClip) { // 录制过
                stopPlayback();
                playAudio(recordFilePath);

            } else if (!Utils.isNull(audioIntroInfo)) {
                if (!AudioStore.isAudioExist(audioIntroInfo.audioIntroFid)) {
                    downloadAudio();

                } else {
                    String filePath = AudioStore.getVoiceIntroFilePath(audioIntroInfo.audioIntroFid);
                    stopPlayback();
                    playAudio(filePath);
                }
            }
        }
    }

    /**
     * Runs visualizerUpdater and the delayed bar reset from stopPlayback.
     */
    private Handler visualizerHandler = new Handler();

    /**
     * our data capture listener method
     */
    private Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        // Each waveform capture is reduced to a volume level that drives the same three bars used
        // while recording; errors are only logged.
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            try {
                short volume = VisualizerUtils.getVolumeLevel(bytes);
                updateVolumeBars(volume);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }

        // FFT data is not used.
        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        }
    };

    // Keeps polling while playback is within the maximum duration
    private Runnable visualizerUpdater = new Runnable() {
        @Override
        public void run() {
            // Measures from the start time set by playAudio. Once more than maxRecordSeconds whole
            // seconds have passed (11 s with the default 10), it stops reposting; stopPlayback
            // also removes it.
            long costTime = System.currentTimeMillis() - recordStartTime;
            int curSeconds = (int) (costTime / 1000);

            if (curSeconds > maxRecordSeconds) {
                return;
            }

            visualizerHandler.postDelayed(this, 100);
        }
    };

    private Visualizer visualizer = null;

    /**
     * Level 0 hides all bars, 1 and 2 show that many, and any other value, negatives included,
     * shows all three.
     */
    private void updateVolumeBars(short volumeLevel) {
        switch (volumeLevel) {
            case 0:
                playLevel1Image.setVisibility(View.INVISIBLE);
                playLevel2Image.setVisibility(View.INVISIBLE);
                playLevel3Image.setVisibility(View.INVISIBLE);
                break;
            case 1:
                playLevel1Image.setVisibility(View.VISIBLE);
                playLevel2Image.setVisibility(View.INVISIBLE);
                playLevel3Image.setVisibility(View.INVISIBLE);
                break;
            case 2:
                playLevel1Image.setVisibility(View.VISIBLE);
                playLevel2Image.setVisibility(View.VISIBLE);
                playLevel3Image.setVisibility(View.INVISIBLE);
                break;
            default:
                playLevel1Image.setVisibility(View.VISIBLE);
                playLevel2Image.setVisibility(View.VISIBLE);
                playLevel3Image.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The result returns to onAudioDownloadHandler, and the progress dialog stays up until then.
     */
    private void downloadAudio() {
        RestClientUserApi.downloadAudioIntro(this.getPageId(), audioIntroInfo.audioIntroFid, "");
        CustomProgressDialog.safeShow(progressDialog);
    }

    /**
     * On success, the start time is reset for visualizerUpdater, a visualizer is attached to the
     * player's audio session and isPlaying turns true. If no player was created, the file at that
     * path is deleted and isPlaying stays false.
     */
    private void playAudio(String audioFilePath) {
        emptyTipsText.setVisibility(View.GONE);
        // This activity is passed in as the completion listener, so onCompletion ends playback
        // when the clip finishes.
        mediaPlayer = VoiceUtils.startPlayer(audioFilePath, this);
        if (!Utils.isNull(mediaPlayer)) {
            recordStartTime = System.currentTimeMillis();
            playNormalImage.setImageResource(R.drawable.record_voice_play_normal_old);
            visualizer = VisualizerUtils.createVisualizer(mediaPlayer.getAudioSessionId(), captureListener);
            visualizerHandler.postDelayed(visualizerUpdater, 0);
            isPlaying = true;

        } else {
            FileStore.removeFile(audioFilePath);
        }
    }

    /**
     * Does nothing unless isPlaying, and clears that flag first. The visualizer is released before
     * the player. If either release throws, the error is only logged and the player field may stay
     * set.
     */
    private void stopPlayback() {
        if (isPlaying) {
            isPlaying = false;
            if (!Utils.isNull(mediaPlayer)) {
                try {
                    VisualizerUtils.releaseVisualizer(visualizer);
                    visualizer = null;

                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
            visualizerHandler.removeCallbacks(visualizerUpdater);
            // The bars and play icon are reset 50 ms later on visualizerHandler rather than at
            // once.
            visualizerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLevel1Image.setVisibility(View.INVISIBLE);
                    playLevel2Image.setVisibility(View.INVISIBLE);
                    playLevel3Image.setVisibility(View.INVISIBLE);
                    playNormalImage.setImageResource(R.drawable.record_voice_play_ready);
                }
            }, 50);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * Draws the resting state. With a saved intro, it shows a grey Remove button and the intro's
     * length; without one, it shows the empty icon and tip and no button. Both cases hide the bars
     * and reset the record button background, and any exception is swallowed.
     */
    private void refreshViewState() {// 实例化页面
        try {
            if (!Utils.isNull(audioIntroInfo)) {
                sendButtonText.setVisibility(View.VISIBLE);
                sendButtonText.setText(R.string.record_voice_tips_remove);
                sendButtonText.setBackgroundResource(R.drawable.btn_common_grey_r5);
                playNormalImage.setImageResource(R.drawable.record_voice_play_ready);
                playTimeText.setVisibility(View.VISIBLE);
                emptyTipsText.setVisibility(View.GONE);
                playTimeText.setText(audioIntroInfo.audioIntroTime + "s");
            } else {
                sendButtonText.setVisibility(View.GONE);
                playNormalImage.setImageResource(R.drawable.record_voice_empty);
                playTimeText.setVisibility(View.INVISIBLE);
                emptyTipsText.setText(R.string.record_voice_tips_empty);
                emptyTipsText.setVisibility(View.VISIBLE);
            }

            recordLayout.setBackgroundResource(R.drawable.record_voice_btn_normal);
            playLevel1Image.setVisibility(View.INVISIBLE);
            playLevel2Image.setVisibility(View.INVISIBLE);
            playLevel3Image.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
        }
    }

    /**
     * Shown once the recorder has started: pressed button, 0s timer, no send button, and the tip
     * about moving out to cancel.
     */
    private void showRecordingState() {
        LocalImageLoader.setImageResource(playNormalImage, R.drawable.record_voice_play_normal_old);
        LocalImageLoader.setBackgroundResource(recordLayout, R.drawable.record_voice_btn_press);
        sendButtonText.setVisibility(View.GONE);
        playTimeText.setVisibility(View.VISIBLE);
        playTimeText.setText("0s");
        emptyTipsText.setVisibility(View.VISIBLE);
        emptyTipsText.setText(R.string.record_voice_tips_move_to_cancel);
    }

    /**
     * Under one second, the clip is rejected and the resting state returns. Otherwise, the orange
     * Save button appears and hasRecordedClip is set. Both branches clear isRecording.
     */
    private void showRecordResult(int recordSeconds) {
        playTimeText.setText(String.format("%ds", recordSeconds));

        if (recordSeconds < 1) {
            ToastUtil.showToast(this, R.string.record_short);
            refreshViewState();

            hasRecordedClip = false;
            isRecording = false;
        } else {
            playNormalImage.setImageResource(R.drawable.record_voice_play_ready);
            sendButtonText.setVisibility(View.VISIBLE);
            sendButtonText.setText(R.string.string_save);
            sendButtonText.setBackgroundResource(R.drawable.btn_common_orange_r5);
            emptyTipsText.setVisibility(View.GONE);
            hasRecordedClip = true;
            recordLayout.setBackgroundResource(R.drawable.record_voice_btn_normal);
            playLevel1Image.setVisibility(View.INVISIBLE);
            playLevel2Image.setVisibility(View.INVISIBLE);
            playLevel3Image.setVisibility(View.INVISIBLE);
            isRecording = false;
        }
    }

    /**
     * The cached file is checked again before playing, so a success with no file present plays
     * nothing.
     */
    @Subscribe
    public void onAudioDownloadHandler(AudioDownloadHandler.Result result) {
        CustomProgressDialog.safeDismiss(progressDialog);

        boolean ret = result.matchesData(this.getPageId());
        if (ret) {
            if (result.success) {
                if (!Utils.isNull(audioIntroInfo) && AudioStore.isAudioExist(audioIntroInfo.audioIntroFid)) {
                    String path = AudioStore.getVoiceIntroFilePath(audioIntroInfo.audioIntroFid);
                    playAudio(path);
                }
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    /**
     * Only playback is stopped here; a running recording is not.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isPlaying) {
            stopPlayback();
        }
    }

    /**
     * The header arrow is ignored while recording, whereas the hardware back key in onKeyDown
     * calls handleBack regardless.
     */
    @Override
    protected void showBackButton() {
        if (!Utils.isNull(headerBackLayout)) {
            headerBackLayout.setVisibility(View.VISIBLE);
            headerBackButton.setImageResource(R.drawable.common_header_previous);
            headerBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRecording) {
                        handleBack();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so that handleBack decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves unless an unsaved clip is pending, shown by a visible Save button. In that case it
     * asks first and returns, and onActivityResult handles the answer.
     */
    private void handleBack() {
        // 有未保存的录音时先询问是否保存
        if (!Utils.isNull(sendButtonText) && sendButtonText.getVisibility() == View.VISIBLE) {
            final CharSequence textValue = sendButtonText.getText();

            if (!Utils.isNull(textValue)) {
                final String text = textValue.toString();
                if (ResourceUtils.getString(R.string.string_save).equals(text)) {
                    DialogSingleUtils.showSaveConfirmDialog(this);
                    return;
                }
            }
        }

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed save dialog uploads, through onSendBtn; any other result does nothing
        // here.
        boolean isConfirmClicked = DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode);
        if (isConfirmClicked) {
            onSendBtn();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both a pending tick and a pending stop message so neither runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        if (!Utils.isNull(mediaRecorder)) {
            try {
                // stop can throw when nothing usable was recorded; release still runs afterwards.
                mediaRecorder.stop();
            } catch (Exception e) {
                Ln.e(e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        CustomProgressDialog.safeDismiss(progressDialog);
        if (!Utils.isNull(progressDialog)) {
            progressDialog = null;
        }

        if (!Utils.isNull(playNormalImage)) {
            playNormalImage.setImageResource(0);
        }

        VisualizerUtils.releaseVisualizer(visualizer);
        visualizer = null;

        captureListener = null;

        if (!Utils.isNull(playLevel1Image)) {
            playLevel1Image.setImageResource(0);
        }

        if (!Utils.isNull(playLevel2Image)) {
            playLevel2Image.setImageResource(0);
        }

        if (!Utils.isNull(playLevel3Image)) {
            playLevel3Image.setImageResource(0);
        }
        System.gc();
    }
}
