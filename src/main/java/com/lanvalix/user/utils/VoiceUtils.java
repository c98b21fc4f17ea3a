package com.lanvalix.user.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

/**
 * Records a voice intro as AMR from the microphone and plays it back.
 */
public class VoiceUtils {

    /**
     * Returns the started recorder, or null when recording could not start.
     */
    public static MediaRecorder startRecorder(String filePath) {
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            return recorder;
        } catch (Exception e) {
            Ln.e(e);
            recorder.release();
            return null;
        }
    }

    /**
     * Returns the started player, or null when the file could not be played.
     */
    public static MediaPlayer startPlayer(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(onCompletionListener);
            player.prepare();
            player.start();
            return player;
        } catch (Exception e) {
            Ln.e(e);
            player.release();
            return null;
        }
    }

    /**
     * The loudness since the last call, from 0 (silent) to 3.
     */
    public static short getVolumeLevel(MediaRecorder recorder) {
        if (Utils.isNull(recorder)) {
            return 0;
        }

        try {
            return VisualizerUtils.toVolumeLevel(recorder.getMaxAmplitude(), 32767);
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        }
    }
}
