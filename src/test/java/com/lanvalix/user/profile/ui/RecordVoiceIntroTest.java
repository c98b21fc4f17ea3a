/*
 * Records a voice intro on the user's own profile, plays it, saves it and removes it. recordIntro
 * presses and holds the record view and writes a short file to the AudioStore record path while
 * the press lasts. It then holds for the requested milliseconds and releases. Playback runs on
 * Robolectric's ShadowMediaPlayer, whose clip length the test registers, and the main looper is
 * advanced to reach the end of playback.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.EditProfileDetailsTest.awaitText;
import static com.lanvalix.user.profile.ui.EditProfileDetailsTest.details;
import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordVoiceIntroTest {

    @Test
    public void recordsPlaysAndSavesAThreeSecondIntroThenRemovesIt() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Pia", Gendar.Female, 26);
        NearbyTestSupport.startSession(me);
        // RECORD_AUDIO is granted on the shadow application before the recorder screen is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProfileActivity profile = openProfile(me, "Pia");
        ProfileScrollViewVFragment details = details(profile);
        // A hold of 3200 ms shows as 3'' on the details tab. The other test's 2200 ms shows as
        // 2''.
        RecordVoiceActivity voice = recordIntro(profile, details, 3200);
        // A one-element array lets the anonymous create listener hand the player's shadow back to
        // the test.
        final ShadowMediaPlayer[] speaker = new ShadowMediaPlayer[1];
        // The record file's path is registered as a 3000 ms clip with no preparation delay, so the
        // shadow player knows the clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioStore.getVoiceRecordFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                speaker[0] = shadow;
            }
        });
        voice.findViewById(R.id.record_voice_play_normal_iv).performClick();
        // Tapping play starts the player at once, with no looper step needed.
        assertEquals(ShadowMediaPlayer.State.STARTED, speaker[0].getState());
        // Advancing the main looper by 3500 ms runs past the 3000 ms clip. END is the media player
        // state after release(), so the screen must release the player once playback completes.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(ShadowMediaPlayer.State.END, speaker[0].getState());

        TextView send = (TextView) voice.findViewById(R.id.record_voice_tips_btn_tv);
        // Before saving, the tips button offers save. After the intro is saved, the same button
        // offers remove, both on reopening and on the same screen, as the second test checks.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_save), send.getText().toString());
        send.performClick();
        awaitText(details.audioIntroTimeText, "3''");

        details.getView().findViewById(R.id.profile_audio_intro_layout).performClick();
        final RecordVoiceActivity again = NearbyTestSupport.next(profile, RecordVoiceActivity.class);
        final TextView remove = (TextView) again.findViewById(R.id.record_voice_tips_btn_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_voice_tips_remove), remove.getText().toString());
        remove.performClick();
        // Removing the intro clears the duration text to an empty string.
        awaitText(details.audioIntroTimeText, "");
    }

    @Test
    public void afterSavingAClipTheScreenOffersToDeleteTheIntroInsteadOfSavingAgain() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Pam", Gendar.Female, 27);
        NearbyTestSupport.startSession(me);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProfileActivity profile = openProfile(me, "Pam");
        ProfileScrollViewVFragment details = details(profile);
        RecordVoiceActivity voice = recordIntro(profile, details, 2200);
        TextView send = (TextView) voice.findViewById(R.id.record_voice_tips_btn_tv);
        send.performClick();
        awaitText(details.audioIntroTimeText, "2''");

        // The same button, without reopening the screen, now offers to remove the saved intro.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_voice_tips_remove), send.getText().toString());
    }

    /**
     * Opens the recorder from the intro row and simulates one press-and-hold on the record view at
     * (10, 10). It returns the screen after release so callers can play or save.
     */
    private static RecordVoiceActivity recordIntro(ProfileActivity profile, ProfileScrollViewVFragment details, long millis) throws Exception {
        details.getView().findViewById(R.id.profile_audio_intro_layout).performClick();
        RecordVoiceActivity voice = NearbyTestSupport.next(profile, RecordVoiceActivity.class);

        View record = voice.findViewById(R.id.record_voice_record_rlv);
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper lets the press handling run before the file is written, so the
        // file is in place while recording is in progress.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The record path is filled with an "#!AMR\n" header and 320 zero bytes, which stand in
        // for what the microphone would produce.
        FileOutputStream microphone = new FileOutputStream(AudioStore.getVoiceRecordFilePath());
        microphone.write("#!AMR\n".getBytes("US-ASCII"));
        microphone.write(new byte[320]);
        microphone.close();
        // Thread.sleep holds the press for the given milliseconds of real time before the release
        // event is sent.
        Thread.sleep(millis);
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        return voice;
    }
}
