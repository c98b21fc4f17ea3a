/*
 * Drives a MediaRecorder through one press: DOWN starts recording into an AudioStore path, MOVE
 * reports crossing the view's edges, and UP or CANCEL stops it. While recording, volumeRunnable
 * polls every 100 ms on the main looper to report the level and to end the take at the cap.
 * stopRecording picks cancel, too short or send, and reports each outcome to uiListener. A
 * non-null recorder marks a take in progress and guards every later step.
 */
package com.lanvalix.ixdevik.voice;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.ixdevik.send.SendUIListener;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.message.ConvType;

import java.io.File;

/**
 * Hold-to-talk button: records AMR while pressed and sends the clip on release, unless the finger
 * left the button or the clip is shorter than a second.
 */
public class RecordTouchListener implements View.OnTouchListener {

    public interface VoiceStreamUIListener {
        void onVoiceStream(VoiceStreamEvent event);
    }

    /**
     * Times in milliseconds: takes reaching 60000 are stopped by the poll and sent, and releases
     * under 1000 are discarded.
     */
    private static final int MAX_RECORD_MILLIS = 60000;
    private static final int MIN_RECORD_MILLIS = 1000;

    private long convId;
    private VoiceStreamUIListener uiListener;

    private MediaRecorder recorder;
    private String fid;
    private String path;
    private long startTime;
    /**
     * True while the finger is beyond the view's edges; an UP in that state cancels the clip.
     */
    private boolean outside;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (Utils.isNull(recorder)) {
                return;
            }
            // The cap is checked only on the 100 ms poll, so a take can run past 60 s by up to one
            // interval.
            if (System.currentTimeMillis() - startTime >= MAX_RECORD_MILLIS) {
                stopRecording(false);
                return;
            }
            // getMaxAmplitude gives the peak since the last call, at most 32767, so the level is 0
            // to 9; for example 16384 * 10 / 32768 = 5.
            int volume = recorder.getMaxAmplitude() * 10 / 32768;
            uiListener.onVoiceStream(new VoiceStreamEvent(VoiceStreamEvent.VoiceStreamEventType.RecordingVolume, volume));
            handler.postDelayed(this, 100);
        }
    };

    public RecordTouchListener(SendUIListener sendUIListener, long meUid, long convId, ConvType convType, VoiceStreamUIListener uiListener) {
        this.convId = convId;
        this.uiListener = uiListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!Utils.isNull(recorder)) {
                    // Outside means past any edge in the view's own coordinates; an event is sent
                    // only when this state flips.
                    boolean nowOutside = event.getX() < 0 || event.getY() < 0
                            || event.getX() > v.getWidth() || event.getY() > v.getHeight();
                    if (nowOutside != outside) {
                        outside = nowOutside;
                        uiListener.onVoiceStream(new VoiceStreamEvent(outside
                                ? VoiceStreamEvent.VoiceStreamEventType.MOVE_OUT
                                : VoiceStreamEvent.VoiceStreamEventType.MOVE_IN));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(outside);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(true);
                break;
            default:
                break;
        }
        // Returning true consumes DOWN, so the MOVE, UP and CANCEL of the same gesture keep coming
        // here.
        return true;
    }

    private void startRecording() {
        fid = AudioStore.getAudioFileName();
        path = AudioStore.getAudioPath(convId, fid);
        outside = false;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Ln.e(e);
            recorder.release();
            recorder = null;
            return;
        }
        // Set only after start succeeds, so setup time is not counted in the duration.
        startTime = System.currentTimeMillis();
        uiListener.onVoiceStream(new VoiceStreamEvent(VoiceStreamEvent.VoiceStreamEventType.START));
        handler.postDelayed(volumeRunnable, 100);
    }

    private void stopRecording(boolean cancel) {
        if (Utils.isNull(recorder)) {
            return;
        }
        handler.removeCallbacks(volumeRunnable);
        long duration = System.currentTimeMillis() - startTime;
        try {
            // stop can throw, for example right after start with no data recorded; the error is
            // logged and release still runs.
            recorder.stop();
        } catch (Exception e) {
            Ln.e(e);
        }
        recorder.release();
        recorder = null;

        if (cancel) {
            new File(path).delete();
            uiListener.onVoiceStream(new VoiceStreamEvent(VoiceStreamEvent.VoiceStreamEventType.CANCEL));
        } else if (duration < MIN_RECORD_MILLIS) {
            new File(path).delete();
            uiListener.onVoiceStream(new VoiceStreamEvent(VoiceStreamEvent.VoiceStreamEventType.STOP_SHORT));
        } else {
            // Whole seconds, floored and capped at 60: 1999 ms gives 1, 61500 ms gives 60.
            int seconds = (int) Math.min(duration / 1000, MAX_RECORD_MILLIS / 1000);
            MessageControllerProxy.getInstance().sendAudio(convId, path, fid, seconds);
            uiListener.onVoiceStream(new VoiceStreamEvent(VoiceStreamEvent.VoiceStreamEventType.COMPLETE));
        }
    }
}
