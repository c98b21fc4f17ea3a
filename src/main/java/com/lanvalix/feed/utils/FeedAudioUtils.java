/*
 * Plays the voice intro attached to a feed, first downloading it when AudioStore lacks the file,
 * with all state kept in static fields shared by every caller. playingFid names the feed whose
 * audio plays; requestingFid and requestingAudioFid remember the last feed asked for while its
 * file downloads, and onAudioDownloaded plays it if it still matches. The two sets keep the same
 * feed or audio file from being requested twice until onAudioDownloaded removes them, or
 * resetAudio clears the feed ids. Playback itself goes through the inherited AudioPlayUtils
 * methods.
 */
package com.lanvalix.feed.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.sys.utils.AudioPlayUtils;

import java.util.HashSet;

public class FeedAudioUtils extends AudioPlayUtils {

    private static String requestingFid;
    private static String requestingAudioFid;
    private static String playingFid;
    private static HashSet<String> requestedFeedIds = new HashSet<String>();
    private static HashSet<String> requestedAudioIds = new HashSet<String>();


    /**
     * Returns a copy of the playing feed id, or null if none, and clears the playing and
     * requesting ids; unlike stopPlaying it leaves the requested sets and the player untouched.
     */
    public static String consumePlayingFid() {
        stopAudio();
        String prepareFeedPlaying = null;
        if(!Utils.isEmptyString(playingFid)){
            prepareFeedPlaying = new String(playingFid);
            Ln.d("prepareFeedPlaying:"+prepareFeedPlaying);
        }
        setPlayingFid(null);
        requestingFid = null;
        return prepareFeedPlaying;
    }


    /**
     * Returns the feed id that started playing or whose download was just requested, else "": when
     * fid equals lastFid, an input is missing, or a download for this feed or audio is pending.
     * Example: fid "a" whose uncached audio is already in requestedAudioIds returns "" but still
     * sets requestingFid to "a", so that download plays it when done.
     */
    public static String playFeedAudio(String lastFid, String fid, String tag, AudioIntroInfo audioIntroInfo, MediaPlayer.OnCompletionListener onCompletionListener) {
        String targetFid = "";
        if (!Utils.isEmptyString(fid) && !Utils.isNull(audioIntroInfo) && !Utils.isEmptyString(audioIntroInfo.audioIntroFid)) {
            // 播放当前语音时，fid不变
            if (!fid.equals(lastFid)) {
                String audioFid = audioIntroInfo.audioIntroFid;
                if (AudioStore.isAudioExist(audioFid)) {
                    setPlayingFid(fid);
                    playAudio(audioFid, onCompletionListener);
                    targetFid = playingFid;
                } else { // need downloading
                    requestingFid = fid;
                    requestingAudioFid = audioFid;
                    if (!requestedFeedIds.contains(fid)) {
                        if (!requestedAudioIds.contains(audioFid)) {
                            requestedFeedIds.add(fid);
                            requestedAudioIds.add(audioFid);
                            RestClientUserApi.downloadAudioIntro(tag, audioFid, fid);
                            targetFid = fid;
                        }
                    }
                }
            }
        }
        return targetFid;
    }

    /**
     * stop playing and return current playingFid
     */
    public static String stopPlaying() {
        stopAudio();
        String feedId = null;
        if (!Utils.isEmptyString(playingFid)) {
            feedId = new String(playingFid);
        }
        requestingFid = null;
        setPlayingFid(null);
        resetAudio();
        return feedId;
    }


    public static void onAudioDownloaded(AudioDownloadHandler.Result reuslt, MediaPlayer.OnCompletionListener onCompletionListener, Activity activity) {
        // audioPath is used as the feed id and audioUrl as the audio id in all the checks below.
        String fid = reuslt.audioPath;
        String audioId = reuslt.audioUrl;
        boolean success = reuslt.success;
        // Both ids leave the pending sets whatever the outcome, so a failed download can be
        // requested again.
        requestedFeedIds.remove(fid);
        requestedAudioIds.remove(audioId);
        boolean forRequesting = !Utils.isEmptyString(requestingFid)
                && (fid.equals(requestingFid) || audioId.equals(requestingAudioFid));
        if (success) {
            // Plays only if the last feed asked for uses this audio and nothing else started playing
            // meanwhile.
            if (forRequesting && Utils.isEmptyString(playingFid) && AudioStore.isAudioExist(audioId)) {
                setPlayingFid(requestingFid);
                playAudio(audioId, onCompletionListener);
            }
        } else {
            if (forRequesting) {
                // Only a failure for the awaited feed shows an error; other failures pass
                // silently.
                requestingFid = "";
                RestApiError.commonErrorTip(activity, reuslt.message);
            }
        }
    }

    public static boolean isPlaying(String fid) {
        return !Utils.isEmptyString(fid) && fid.equals(FeedAudioUtils.playingFid);
    }

    public static boolean isRequested(String fid) {
        return requestedFeedIds.contains(fid);
    }

    public static void resetAudio() {
        setPlayingFid(null);
        requestingFid = null;
        requestedFeedIds.clear();
        releaseAudio();
    }

    private static void setPlayingFid(String playingFid) {
        FeedAudioUtils.playingFid = playingFid;
    }

}
