/*
 * Drives the voice-intro play button on a profile: playback starts and stops through the inherited
 * player, and a loading bar shows while the clip downloads. Two static flags record whether a clip
 * is playing or loading. startPlay and stopPlay set and clear the playing flag, downloadAudio sets
 * the loading flag and updateLoadState clears it, and resetAudioState clears both.
 */
package com.lanvalix.user.utils;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.sys.utils.AudioPlayUtils;

/**
 * Plays the voice intro on a profile's details tab. The state is static, shared by every profile
 * screen, like the player it uses.
 */
public class UserProfileAudioUtils extends AudioPlayUtils {

    /**
     * Plain public flags: they change only through the methods below or through direct writes, not
     * from the player's own events.
     */
    public static boolean isPlaying = false;
    public static boolean isLoading = false;

    public static void startPlay(AudioIntroInfo audioIntroInfo, MediaPlayer.OnCompletionListener onCompletionListener,
                                 ImageView voiceAnimIcon, ImageView stateIcon) {
        if (Utils.isNull(audioIntroInfo)) {
            return;
        }

        playAudio(audioIntroInfo.audioIntroFid, onCompletionListener);
        // The flag and both icons switch to the playing state once playAudio has been called.
        isPlaying = true;
        setImage(voiceAnimIcon, R.drawable.record_voice_play_3);
        setImage(stateIcon, R.drawable.ic_audio_stop);
    }

    public static void stopPlay(ImageView voiceAnimIcon, ImageView stateIcon, AudioIntroInfo audioIntroInfo) {
        stopAudio();
        isPlaying = false;
        setImage(voiceAnimIcon, R.drawable.record_voice_play_normal);
        // The state icon changes back to play only when a clip exists; the animation icon resets
        // in every case.
        if (!Utils.isNull(audioIntroInfo)) {
            setImage(stateIcon, R.drawable.ic_audio_play);
        }
    }

    /**
     * The result arrives as an AudioDownloadHandler result under pageTag.
     */
    public static void downloadAudio(Object pageTag, AudioIntroInfo audioIntroInfo, ImageView stateIcon, ProgressBar loadingBar) {
        if (Utils.isNull(audioIntroInfo)) {
            return;
        }

        // The state icon gives way to the loading bar while the fid and the clip length, sent as
        // text, go to the server.
        isLoading = true;
        if (!Utils.isNull(stateIcon)) {
            stateIcon.setVisibility(View.GONE);
        }
        if (!Utils.isNull(loadingBar)) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        RestClientUserApi.downloadAudioIntro(pageTag, audioIntroInfo.audioIntroFid, String.valueOf(audioIntroInfo.audioIntroTime));
    }

    /**
     * Undoes downloadAudio's view changes and clears isLoading, whatever the download's outcome.
     */
    public static void updateLoadState(ImageView stateIcon, ProgressBar loadingBar) {
        isLoading = false;
        if (!Utils.isNull(loadingBar)) {
            loadingBar.setVisibility(View.GONE);
        }
        if (!Utils.isNull(stateIcon)) {
            stateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both flags only; views and the player are left as they are.
     */
    public static void resetAudioState() {
        isPlaying = false;
        isLoading = false;
    }

    private static void setImage(ImageView imageView, int resId) {
        if (!Utils.isNull(imageView)) {
            LocalImageLoader.setImageResource(imageView, resId);
        }
    }
}
