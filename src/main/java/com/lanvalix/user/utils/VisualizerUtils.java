package com.lanvalix.user.utils;

import android.media.audiofx.Visualizer;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

/**
 * Follows the loudness of a playing clip through a Visualizer on its audio session.
 */
public class VisualizerUtils {

    /**
     * Returns the enabled visualizer, or null when the session can't be captured.
     */
    public static Visualizer createVisualizer(int audioSessionId, Visualizer.OnDataCaptureListener listener) {
        try {
            Visualizer visualizer = new Visualizer(audioSessionId);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            visualizer.setDataCaptureListener(listener, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
            return visualizer;
        } catch (Throwable e) {
            Ln.e(e);
            return null;
        }
    }

    public static void releaseVisualizer(Visualizer visualizer) {
        if (Utils.isNull(visualizer)) {
            return;
        }

        try {
            visualizer.setEnabled(false);
            visualizer.release();
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * The loudness of 8-bit waveform samples (centred on 128), from 0 (silent) to 3.
     */
    public static short getVolumeLevel(byte[] waveform) {
        int peak = 0;
        if (!Utils.isNull(waveform)) {
            for (byte b : waveform) {
                int amplitude = Math.abs((b & 0xFF) - 128);
                if (amplitude > peak) {
                    peak = amplitude;
                }
            }
        }
        return toVolumeLevel(peak, 128);
    }

    /**
     * Splits 0..max into four levels: under 5 %, under 25 %, under 50 % and the rest.
     */
    static short toVolumeLevel(int amplitude, int max) {
        int percent = amplitude * 100 / max;
        if (percent < 5) {
            return 0;
        } else if (percent < 25) {
            return 1;
        } else if (percent < 50) {
            return 2;
        }
        return 3;
    }
}
