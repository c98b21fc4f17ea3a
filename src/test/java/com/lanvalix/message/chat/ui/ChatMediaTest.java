/*
 * Exercises picture and video messages between friends Ann and Bea, with Bea on the socket as a
 * peer. A picture picked from a fake gallery goes out through the photo picker, and a received one
 * opens in the image pager. A video is recorded through the shadowed recorder, sent, and Bea's
 * reply is played through ShadowMediaPlayer. A last case makes playback fail and checks the player
 * screen afterwards.
 */
package com.lanvalix.message.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.common.util.FileMD5;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.ui.PhotoSelectActivity;
import com.lanvalix.message.chat.footer.AppPanelItemType;
import com.lanvalix.model.file.VideoStore;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.video.ui.PlayVideoActivity;
import com.lanvalix.video.ui.RecordVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import ixdevik.micosocket.protobuf.PbMessage;

/**
 * Config installs ChatTestSupport.Recorder as a shadow for all tests here. The video test sets its
 * static recording bytes and reads its static lastPath, so that state is shared across the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTestSupport.Recorder.class)
public class ChatMediaTest {

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /** Ann's chat with her friend Bea, Bea on the socket as a peer. */
    private static ChatTestSupport.Peer friends(ChatTestSupport.Account ann, ChatTestSupport.Account bea) throws Exception {
        ChatTestSupport.befriend(ann, bea);
        ChatTestSupport.startSession(ann.user);
        // Waits until Ann's session knows of the friendship before Bea connects, so every chat
        // opens between friends.
        ChatTestSupport.awaitRelation(bea.uid(), RelationType.FRIEND);
        return new ChatTestSupport.Peer(bea);
    }

    private static String sendVideo(ChatTestSupport.Peer from, ChatTestSupport.Account to, String name, byte[] clip, String thumbFid) throws Exception {
        // The clip goes to a temporary file only because FileMD5.md5sumFile hashes a file; the
        // resulting digest string is sent as UTF-8 bytes.
        File clipFile = File.createTempFile(name, ".mp4");
        FileOutputStream out = new FileOutputStream(clipFile);
        out.write(clip);
        out.close();
        String fid = from.upload(name + ".mp4", clip);
        // Width 320, height 240 and duration 2 are fixed. Size is the clip's byte count, e.g. 23
        // for the 23-character reply clip.
        from.sendMessage(to.uid(), ChatType.VIDEO_FILE, PbMessage.Video.newBuilder().setFid(fid)
                .setThumbFid(thumbFid).setDuration(2).setWidth(320).setHeigh(240).setSize(clip.length)
                .setMd5(ByteString.copyFromUtf8(FileMD5.md5sumFile(clipFile))).build().toByteString(), 0);
        // The fid is returned so tests can find the received copy through
        // VideoStore.getVideoLocalPath.
        return fid;
    }

    private static PlayVideoActivity playReceivedVideo(ChattingActivity chat, View row) throws Exception {
        // Tapping the row's content image makes the chat start the player, which
        // UiTestSupport.open builds.
        row.findViewById(R.id.chatting_content_iv).performClick();
        PlayVideoActivity play = UiTestSupport.open(chat, PlayVideoActivity.class);
        final ViewGroup screen = (ViewGroup) play.findViewById(R.id.video_play_lv);
        // The video view is filled asynchronously, so the test waits until it is visible and has
        // children.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getVisibility() == View.VISIBLE && screen.getChildCount() > 0;
            }
        });
        // The last child is cast to TextureView. Robolectric never makes its surface available, so
        // the listener is called by hand at 320x240, as on a device.
        TextureView surface = (TextureView) screen.getChildAt(screen.getChildCount() - 1);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        return play;
    }

    private static PbMessage.Msg awaitMessage(ChatTestSupport.Peer peer, ChatType type) throws Exception {
        PbMessage.Msg msg = peer.awaitMessage();
        // Messages of any other content type from Ann's client are skipped until one of the wanted
        // type arrives.
        while (msg.getContentType() != type.value()) {
            msg = peer.awaitMessage();
        }
        return msg;
    }

    /** The row of the chat's last message, once it is a received one of the type. */
    private static View lastReceivedRow(final ListView list, final ChatType type) throws Exception {
        // The ListView wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to reach
        // the message ids.
        final ChattingAdapter adapter = (ChattingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> ids = adapter.getMsgIds();
                // An empty id list counts as not yet. So does a last message that is sent rather
                // than received, or of another type.
                ChatVO last = ids.isEmpty() ? null : MsgServiceProxy.getChatVO2(ids.get(ids.size() - 1));
                return last != null && type == last.getChatType() && ChatDirection.RECV == last.getChatDirection();
            }
        });
        // The row is built fresh with no convertView, so it is a new view and not one of the
        // list's own children.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    @Test
    public void sendsAPickedPictureAndShowsTheOneReceivedFullScreen() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.Peer beaPeer = friends(ann, bea);
        // The fake gallery holds one 640x480 photo, and storage and camera permissions are granted
        // before the chat opens.
        UiTestSupport.Gallery.install();
        UiTestSupport.Gallery.addPhoto("Camera", "beach.jpg", 640, 480, 1000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ChattingActivity chat = ChatTextTest.openChat(bea.uid());

        ChatTestSupport.tapPanel(chat, AppPanelItemType.PHOTOS);
        // The picker is started for a result. Its intent is kept to build the album and later to
        // route the result back.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        final PhotoSelectActivity album = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).setup().get();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // With one photo in the gallery the grid counts 2, and position 1 is the one
                // clicked.
                return album.gridView.getAdapter().getCount() == 2;
            }
        });
        album.gridView.getAdapter().getView(1, null, album.gridView).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return album.isFinishing();
            }
        });
        // Robolectric does not pass results between separately built activities, so the album's
        // result code and intent go to the chat by hand.
        Shadows.shadowOf(chat).receiveResult(pick.intent, Shadows.shadowOf(album).getResultCode(),
                Shadows.shadowOf(album).getResultIntent());

        PbMessage.Picture sent = PbMessage.Picture.parseFrom(awaitMessage(beaPeer, ChatType.PIC_FILE).getContent());
        assertEquals(640, sent.getWidth());
        assertEquals(480, sent.getHeigh());
        byte[] uploaded = ChatTestSupport.download(FileConstants.toImageUrl(sent.getFid()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header and sets outWidth without allocating
        // pixels. A width of 640 shows the upload kept the picked size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, bounds);
        assertEquals(640, bounds.outWidth);
        // Bea replies only after Ann's picture reaches SEND_SUCC, so Ann's send has completed
        // first.
        ChatTextTest.awaitLastStatus(bea.uid(), ChatStatus.SEND_SUCC);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        UiTestSupport.Gallery.writeJpeg(jpeg, 300, 200);
        String fid = beaPeer.upload("photo.jpg", jpeg.toByteArray());
        beaPeer.sendMessage(ann.uid(), ChatType.PIC_FILE, PbMessage.Picture.newBuilder().setFid(fid).setWidth(300)
                .setHeigh(200).build().toByteString(), 0);
        View row = lastReceivedRow((ListView) chat.findViewById(R.id.chatting_listview), ChatType.PIC_FILE);
        row.findViewById(R.id.chatting_content_iv).performClick();
        final ImagePagerActivity pager = UiTestSupport.open(chat, ImagePagerActivity.class);
        // "2/2": the pager opens on the received picture, the second of the chat's two.
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.image_pager_num)).getText().toString());
        // Images load asynchronously. The wait ends when any page shows a drawable 300 px wide,
        // the received picture at full size.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup pages = (ViewGroup) pager.findViewById(R.id.image_pager);
                for (int i = 0; i < pages.getChildCount(); i++) {
                    ImageView image = (ImageView) pages.getChildAt(i).findViewById(R.id.item_image_pager_iv);
                    if (image != null && image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 300) {
                        return true;
                    }
                }
                return false;
            }
        });
        beaPeer.close();
    }

    @Test
    public void recordsAVideoSendsItAndPlaysTheOneReceived() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.Peer beaPeer = friends(ann, bea);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // A back-facing camera is registered as id 0 so the recorder has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        byte[] clip = "....ftypmp42 Ann's clip".getBytes();
        // The download check after sending proves these bytes are exactly what gets uploaded.
        ChatTestSupport.Recorder.recording = clip;
        ChattingActivity chat = ChatTextTest.openChat(bea.uid());

        ChatTestSupport.tapPanel(chat, AppPanelItemType.VIDEO);
        ShadowActivity.IntentForResult record = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), record.intent.getComponent().getClassName());
        final RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record.intent).setup().get();
        // Two taps with a 1300 ms pass between them start and stop the recording; the bottom
        // layout must show once stopped.
        recorder.findViewById(R.id.videorecord_iv_record).performClick();
        ChatTestSupport.pass(1300);
        recorder.findViewById(R.id.videorecord_iv_record).performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.videorecord_layout_bottom).getVisibility());
        String path = ChatTestSupport.Recorder.lastPath;
        // Metadata for the recorded path is registered under lastPath: size 320x240 and a 1300 ms
        // length.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1300");
        // 650000 µs is 650 ms, the middle of the 1300 ms clip; the shadow returns this 320x240
        // bitmap for that time.
        ShadowMediaMetadataRetriever.addFrame(path, 650000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        recorder.findViewById(R.id.videorecord_btn_done).performClick();
        // Done asks for confirmation, answered here; answer's return value is not checked.
        ChatTestSupport.answer(recorder, AlertDialogSingleActivity.class, R.id.alert_dialog_single_op_confirm);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.isFinishing();
            }
        });
        // The result goes back to the chat by hand, as with the album.
        Shadows.shadowOf(chat).receiveResult(record.intent, Shadows.shadowOf(recorder).getResultCode(),
                Shadows.shadowOf(recorder).getResultIntent());
        PbMessage.Video sent = PbMessage.Video.parseFrom(awaitMessage(beaPeer, ChatType.VIDEO_FILE).getContent());
        // About 1.3 s of recording is sent as 1, i.e. whole seconds with the fraction dropped.
        assertEquals(1, sent.getDuration());
        assertEquals(320, sent.getWidth());
        assertArrayEquals(clip, ChatTestSupport.download(FileConstants.toVideoUrl(sent.getFid())));
        assertTrue(ChatTestSupport.download(FileConstants.toImageUrl(sent.getThumbFid())).length > 0);

        byte[] reply = "....ftypmp42 Bea's clip".getBytes();
        // Bea's reply reuses the thumbnail Ann uploaded.
        String fid = sendVideo(beaPeer, ann, "reply", reply, sent.getThumbFid());
        View row = lastReceivedRow((ListView) chat.findViewById(R.id.chatting_listview), ChatType.VIDEO_FILE);
        // Every data source reports a 2000 ms duration and no preparation delay, so the shadow
        // player has media info for the downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        // A one-element array lets the anonymous listener hand back the player it sees created.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        playReceivedVideo(chat, row);
        // Playing first downloads the reply to its local path, byte for byte, then plays from that
        // path.
        assertArrayEquals(reply, java.nio.file.Files.readAllBytes(new File(VideoStore.getVideoLocalPath(fid)).toPath()));
        assertTrue(player[0].isPlaying());
        assertEquals(DataSource.toDataSource(VideoStore.getVideoLocalPath(fid)), Shadows.shadowOf(player[0]).getDataSource());
        beaPeer.close();
    }

    @Test
    public void aReceivedVideoThatCannotPlayShowsThePlayButtonAgainAndLetsTheScreenSleep() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.Peer beaPeer = friends(ann, bea);
        ChattingActivity chat = ChatTextTest.openChat(bea.uid());
        // sendVideo needs a thumbnail fid, so a blank 320x240 JPEG at quality 80 is uploaded
        // first.
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
        String thumbFid = beaPeer.upload("thumb.jpg", thumb.toByteArray());
        byte[] clip = "....ftypmp42 Bea's broken clip".getBytes();
        String fid = sendVideo(beaPeer, ann, "broken", clip, thumbFid);
        View row = lastReceivedRow((ListView) chat.findViewById(R.id.chatting_listview), ChatType.VIDEO_FILE);
        // Registered before the tap, so setting the player's data source to the downloaded file
        // throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(VideoStore.getVideoLocalPath(fid)),
                new IOException("unplayable"));

        PlayVideoActivity play = playReceivedVideo(chat, row);
        ImageView playButton = (ImageView) play.findViewById(R.id.video_play_iv);
        // After the failure the play button shows ic_audio_play again, and keep-screen-on is off
        // for profile_header.
        assertEquals(R.drawable.ic_audio_play, Shadows.shadowOf(playButton.getDrawable()).getCreatedFromResId());
        assertFalse(play.findViewById(R.id.profile_header).getKeepScreenOn());
        beaPeer.close();
    }
}
