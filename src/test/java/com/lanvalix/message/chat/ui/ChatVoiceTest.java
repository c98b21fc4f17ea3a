/*
 * Exercises hold-to-talk voice messages in the chat screen under Robolectric, with
 * ChatTestSupport.Recorder registered as a shadow so that each recording yields the bytes set
 * before each test. One test records a clip for a peer connected as Bea, decodes the protobuf
 * voice payload it receives and downloads the uploaded file. It then has Bea reply with a voice
 * clip, waits for the file to land in AudioStore and plays it through ShadowMediaPlayer. The other
 * test covers the refusals: a non-friend, a missing microphone permission, a clip held too briefly
 * and a cancelled clip. hold() produces the touch gesture, and lastMessage() reads a
 * conversation's newest message back from NewMessageService.
 */
package com.lanvalix.message.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.permissions.MidPageCheckPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import ixdevik.micosocket.protobuf.PbMessage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTestSupport.Recorder.class)
public class ChatVoiceTest {

    /**
     * The exact bytes the shadow recorder returns, so the upload can be compared byte for byte
     * with what the peer later downloads.
     */
    private static final byte[] SOUND = "#!AMR\nhello Bea".getBytes();

    @Before
    public void recordASound() {
        // The recording is static state on the shadow, so it is set again before each test rather
        // than once.
        ChatTestSupport.Recorder.recording = SOUND;
    }

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /** Presses the hold-to-talk button, keeps it down for the time, moves to x and lets go. */
    private static void hold(View button, long millis, float releaseX) throws Exception {
        // Every event reuses the same down time, so the view sees one gesture: press at (5,5), a
        // move to releaseX, then release at releaseX.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The wait between press and release is the clip length the app measures; in these tests
        // 1300 ms is accepted and 300 ms is dropped.
        ChatTestSupport.pass(millis);
        // The move comes before the release so a releaseX outside the button, such as -100, is
        // seen as a drag off the button before letting go.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, releaseX, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, releaseX, 5, 0));
    }

    private static MsgEntity lastMessage(long convId) {
        NewMessageService messages = NewMessageService.getInstance();
        // Returns null when no conversation with convId exists yet, so a test can assert that
        // nothing was stored.
        return messages.getConversation(convId) == null ? null
                : messages.getMsgEntity(messages.getConversation(convId).getLastMessageId());
    }

    @Test
    public void sendsAHeldRecordingToAFriendAndPlaysTheVoiceTheyReply() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        // Only Bea adds Ann here, with type "1", so on Ann's side the relation is not yet FRIEND
        // when the chat opens.
        ChatTestSupport.post(bea.uid(), "/relation/add", "targetUid", String.valueOf(ann.uid()), "type", "1");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final ChattingActivity chat = ChatTextTest.openChat(bea.uid());

        // Before the relation is FRIEND, the mode button brings up a single-choice dialog instead
        // of the recorder; confirming it is followed by a wait for the relation to turn FRIEND.
        chat.findViewById(R.id.chatting_footer_mode_btn).performClick();
        ChatTestSupport.answer(chat, AlertDialogSingleActivity.class, R.id.alert_dialog_single_op_confirm);
        final long beaUid = bea.uid();
        ChatTestSupport.awaitRelation(beaUid, RelationType.FRIEND);
        // The second tap, now that the two are friends and RECORD_AUDIO is granted, switches the
        // footer to the hold-to-talk button.
        chat.findViewById(R.id.chatting_footer_mode_btn).performClick();
        View talk = chat.findViewById(R.id.chatting_footer_voice_recorder_btn);
        assertTrue(talk.isShown());
        hold(talk, 1300, 5);

        PbMessage.Msg sent = beaPeer.awaitMessage();
        // Bea's peer may receive other message types first, so they are skipped until the first
        // VOICE message arrives.
        while (sent.getContentType() != ChatType.VOICE.value()) {
            sent = beaPeer.awaitMessage();
        }
        PbMessage.Voice voice = PbMessage.Voice.parseFrom(sent.getContent());
        // A 1300 ms hold is expected to be reported as a duration of 1.
        assertEquals(1, voice.getDuration());
        assertEquals(VoiceType.AMR.value(), voice.getType());
        // The fid in the payload must resolve through FileConstants.toAudioUrl to the recorded
        // bytes unchanged.
        assertArrayEquals(SOUND, ChatTestSupport.download(FileConstants.toAudioUrl(voice.getFid())));
        ChatTextTest.awaitLastStatus(beaUid, ChatStatus.SEND_SUCC);

        byte[] reply = "#!AMR\nhello Ann".getBytes();
        String fid = beaPeer.upload("msg_reply.amr", reply);
        beaPeer.sendMessage(ann.uid(), ChatType.VOICE, PbMessage.Voice.newBuilder().setFid(fid).setName("msg_reply.amr")
                .setType(VoiceType.AMR.value()).setDuration(3).setSize(reply.length).build().toByteString(), 0);
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        final File received = new File(AudioStore.getAudioPath(beaUid, "msg_reply.amr"));
        // Both conditions must hold: the row shows the duration 3 as 3" and the reply's file has
        // been written to the AudioStore path for Bea's conversation.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(list, "3\"") && received.length() > 0;
            }
        });
        assertArrayEquals(reply, Files.readAllBytes(received.toPath()));
        // A received voice clip stays RECV_VOICE_UNREADED until it is played.
        assertEquals(ChatStatus.RECV_VOICE_UNREADED, lastMessage(beaUid).status);

        // Every data source reports 3000 ms, so the shadow player plays for three seconds and then
        // completes.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        // The one-element array lets the anonymous listener hand back the MediaPlayer the app
        // creates when playback starts.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        View row = null;
        // The scan keeps the last row showing 3", which is the reply; getView with a null
        // convertView builds a fresh row each time.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (ChatTestSupport.shows(view, "3\"")) {
                row = view;
            }
        }
        row.findViewById(R.id.chatting_voice_content).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.chatting_voice_anim_play_iv).getVisibility());
        assertTrue(player[0].isPlaying());
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(received)),
                Shadows.shadowOf(player[0]).getDataSource());
        // Starting playback is what moves the message from RECV_VOICE_UNREADED to RECV_READED.
        assertEquals(ChatStatus.RECV_READED, lastMessage(beaUid).status);
        // Four seconds outlast the 3000 ms clip, so playback completes and the playing animation
        // is hidden again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, row.findViewById(R.id.chatting_voice_anim_play_iv).getVisibility());
        beaPeer.close();
    }

    @Test
    public void refusesVoiceToNonFriendsOrWithoutTheMicrophoneAndDropsShortOrCancelledClips() throws Exception {
        ChatTestSupport.Account carl = ChatTestSupport.signUp("Carl");
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.befriend(ann, bea);
        ChatTestSupport.startSession(ann.user);
        final long beaUid = bea.uid();
        ChatTestSupport.awaitRelation(beaUid, RelationType.FRIEND);

        // Carl was never befriended, so the mode button leaves the recorder hidden and shows a
        // single-choice dialog, which is cancelled here.
        ChattingActivity stranger = ChatTextTest.openChat(carl.uid());
        stranger.findViewById(R.id.chatting_footer_mode_btn).performClick();
        assertFalse(stranger.findViewById(R.id.chatting_footer_voice_recorder_btn).isShown());
        assertEquals(224, ChatTestSupport.answer(stranger, AlertDialogSingleActivity.class, R.id.alert_dialog_single_op_cancel));

        ChattingActivity chat = ChatTextTest.openChat(beaUid);
        chat.findViewById(R.id.chatting_footer_mode_btn).performClick();
        assertFalse(chat.findViewById(R.id.chatting_footer_voice_recorder_btn).isShown());
        // Bea is a friend, but RECORD_AUDIO has not been granted yet, so the tap starts the
        // permission activity instead of showing the recorder.
        assertEquals(MidPageCheckPermissionActivity.class.getName(),
                Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.chatting_footer_mode_btn).performClick();
        View talk = chat.findViewById(R.id.chatting_footer_voice_recorder_btn);
        assertTrue(talk.isShown());
        // A 300 ms hold is too short, and the recorded file is expected to be deleted.
        hold(talk, 300, 5);
        assertFalse(new File(ChatTestSupport.Recorder.lastPath).exists());
        // A long enough hold released at x = -100 is treated as cancelled, and its file is deleted
        // as well.
        hold(talk, 1300, -100);
        assertFalse(new File(ChatTestSupport.Recorder.lastPath).exists());
        // Runs any pending main-thread work before checking that neither clip produced a message
        // in Bea's conversation.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastMessage(beaUid));
    }
}
