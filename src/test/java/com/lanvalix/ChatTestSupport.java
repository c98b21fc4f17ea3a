package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.message.chat.footer.AppPanelItem;
import com.lanvalix.message.chat.footer.AppPanelItemType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.store.SpannableStringCache;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.protobuf.PbMessage;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import com.google.protobuf.ByteString;
import com.lanvalix.common.util.NewCrypto;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.identity.impl.CommonPlicyImpl;
import ixdevik.service.service.CoreService;

/** Signed-in users for the chat tests: sign-up, sign-in, and a session with its chat socket. */
public final class ChatTestSupport {

    private static ServiceController<CoreService> service;

    /**
     * The device's recorder (MediaRecorder): from its start it writes what it records to its
     * output file, as the real one does. Test classes install it with @Config(shadows = ...).
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        public static byte[] recording = new byte[0];
        public static String lastPath;

        @Implementation
        @Override
        protected void start() {
            super.start();
            lastPath = getOutputPath();
            try {
                FileOutputStream out = new FileOutputStream(lastPath);
                out.write(recording);
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ChatTestSupport() {
    }

    /** An account made through the app's sign-up, with the password the server gave it. */
    public static final class Account {
        public final String email;
        public final String password;
        public final UserInfo user;

        Account(String email, String password, UserInfo user) {
            this.email = email;
            this.password = password;
            this.user = user;
        }

        public long uid() {
            return user.getUid();
        }
    }

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        AccountTypeInfoHandler.Result accountType;
        SignInWithEmailHandler.Result signIn;
        UsersBasicHandler.Result avatar;

        @Subscribe
        public void on(UsersBasicHandler.Result result) {
            avatar = result;
        }

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(AccountTypeInfoHandler.Result result) {
            accountType = result;
        }

        @Subscribe
        public void on(SignInWithEmailHandler.Result result) {
            signIn = result;
        }
    }

    /**
     * Logs out whoever is signed in and signs up a new user by email who then uploads a photo, as
     * a new user would.
     */
    public static Account signUp(String name) throws Exception {
        TestBackend.start();
        endSession();
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        String email = name.toLowerCase() + System.nanoTime() + "@mail.example";
        RestClientSignApi.signUpWithEmail("test", email, Gendar.Female, name, 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        assertTrue(answers.signUp.success);
        RestClientAssistApi.getAccountTypeInfo("test");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.accountType != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return new Account(email, TestBackend.start().passwordFor(email), uploadPhoto());
    }

    /** The signed-in user uploads a profile photo, as the avatar screen after sign-up does; the user answered. */
    public static UserInfo uploadPhoto() throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientUserApi.uploadAvatarFile("test", FeedTestSupport.photo("avatar"));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.avatar != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.avatar.success);
        return answers.avatar.user;
    }

    /** Signs the account in again, as the log-in screen does. */
    public static UserInfo signIn(Account account) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientSignApi.signInWithEmail("test", account.email, account.password);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.signIn.success);
        return answers.signIn.userInfo;
    }

    /**
     * Starts the session as the log-in screen does, runs the CoreService it starts, and waits until
     * the chat socket has completed its handshake. The device's storage is mounted, as on a phone.
     */
    public static void startSession(UserInfo user) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchUtility.loginWithUser(activity, user, false);
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("CoreService not started", intent != null);
        } while (!CoreService.class.getName().equals(intent.getComponent().getClassName()));
        service = Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((CommonPlicyImpl) TCPServer.getInstance().getCommonPolicy()).isReady();
            }
        });
    }

    /**
     * Logs out as the settings screen does and stops the CoreService that logging out stops. The
     * chat screens a test leaves open are never closed, so the text cache that closing a chat
     * empties is emptied here.
     */
    public static void endSession() throws Exception {
        SpannableStringCache.clear();
        LaunchUtility.logout();
        if (service != null) {
            service.destroy();
            service = null;
        }
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !TCPServer.getInstance().checkOnline(false);
            }
        });
    }

    /**
     * Makes the two accounts friends (each follows the other) on the server; a session started
     * afterwards loads the relation.
     */
    public static void befriend(Account one, Account other) throws Exception {
        post(one.uid(), "/relation/add", "targetUid", String.valueOf(other.uid()), "type", "1");
        post(other.uid(), "/relation/add", "targetUid", String.valueOf(one.uid()), "type", "1");
    }

    /** Gives the account a VIP day on the server, as opening the day's second gift box does. */
    public static void vip(Account account) throws Exception {
        post(account.uid(), "/users/giftbox/open");
        post(account.uid(), "/users/giftbox/open");
    }

    /** Waits until the signed-in user's relation to the uid is the type. */
    public static void awaitRelation(final long uid, final RelationType type) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return RelationService.getRelationType(uid) == type;
            }
        });
    }

    private static int pushed;

    /**
     * Hands the app a text that the server pushes from a system or subscription account (command
     * 1312, passthrough), as the app's socket layer does on receiving it; the socket stand-in has
     * no publisher of such posts.
     */
    public static void push(long fromUid, String text) {
        push(fromUid, ChatType.TEXT, PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(text)).build().toByteString());
    }

    public static void push(long fromUid, ChatType type, ByteString content) {
        pushed++;
        PbMessage.Msg msg = PbMessage.Msg.newBuilder().setFromUin(fromUid).setConvId(MeService.getMeUid())
                .setLocalId(pushed).setSeq(pushed).setCookie(pushed).setTimestamp(System.currentTimeMillis())
                .setContentType(type.value()).setTalkType(MsgEntity.TalkType.C2CTalk.value()).setContent(content).build();
        ConnectionsManager.getInstance().onReceiveData(msg.toByteArray(), PbCommon.Cmd.kOldMsgPassThroughS2C_VALUE);
    }

    /** Lets real time pass while the app's main thread runs, as a user holding or waiting does. */
    public static void pass(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the chat's app panel and taps the item of the type. */
    public static void tapPanel(Activity chat, AppPanelItemType type) {
        chat.findViewById(R.id.chatting_footer_type_btn).performClick();
        GridView panel = (GridView) chat.findViewById(R.id.footer_chatting_app_grid);
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (((AppPanelItem) panel.getAdapter().getItem(i)).getType() == type) {
                panel.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + type + " in the panel");
    }

    /** Calls a REST endpoint as the user with form parameters (name, value, ...) and returns the answer. */
    public static JSONObject post(long uid, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return request(uid, path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    private static JSONObject request(long uid, String path, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SysConstants.getApiUrl(path)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("uid", String.valueOf(uid));
        connection.setRequestProperty("Content-Type", type);
        connection.getOutputStream().write(body);
        return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
    }

    /**
     * Opens the screen that the activity started for a result, clicks the view on it and hands
     * its result back to the activity; returns the request code.
     */
    public static int answer(Activity from, Class<? extends Activity> type, int viewId) {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no " + type.getSimpleName() + " started", request != null
                && type.getName().equals(request.intent.getComponent().getClassName()));
        Activity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        screen.findViewById(viewId).performClick();
        ShadowActivity shown = Shadows.shadowOf(screen);
        Shadows.shadowOf(from).receiveResult(request.intent, shown.getResultCode(), shown.getResultIntent());
        return request.requestCode;
    }

    /** The file the media host serves at the url, as anyone who has the link downloads it. */
    public static byte[] download(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            data.write(buffer, 0, n);
        }
        in.close();
        return data.toByteArray();
    }

    /** True when the view or one of its descendants is a TextView showing the text (trimmed). */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a row of the list shows the text. */
    public static boolean listShows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The other side of a chat as a bare client of the socket stand-in: it signs its handshake with
     * the account's ticket and key as the app does, sends texts and status reports, and keeps what
     * the server pushes.
     */
    public static final class Peer {
        private final long uid;
        private final Socket socket;
        private final List<Object[]> packets = new ArrayList<Object[]>();
        private int seq;

        public Peer(Account account) throws Exception {
            Backend backend = TestBackend.start();
            uid = account.uid();
            socket = new Socket("127.0.0.1", backend.getSocketPort());
            Thread reader = new Thread(new Runnable() {
                public void run() {
                    read();
                }
            });
            reader.setDaemon(true);
            reader.start();
            PbHandShake.C2SHandshakeReq req = PbHandShake.C2SHandshakeReq.newBuilder().setToken(backend.ticketFor(uid))
                    .setRandom(1).setTimestamp(System.currentTimeMillis()).setDeviceId("peer").setOs("test")
                    .setAppVersion("1").setLang("en").build();
            byte[] digest = NewCrypto.encryptHMAC(req.toByteArray(), backend.handshakeKeyFor(uid));
            send(PbCommon.Cmd.kHandshakeReq_VALUE, req.toBuilder().setDigest(ByteString.copyFrom(digest)).build().toByteArray());
            PbHandShake.S2CHandshakeRsp rsp = PbHandShake.S2CHandshakeRsp.PARSER.parseFrom(await(PbCommon.Cmd.kHandshakeRsp_VALUE));
            assertTrue(rsp.getRspHead().getCode() == 0);
        }

        /**
         * Sends a text claiming the given level (the server relays the level of its own record) and
         * waits for the server's ack.
         */
        public void sendText(long toUid, String text, int level) throws Exception {
            sendMessage(toUid, ChatType.TEXT, PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(text)).build().toByteString(), level);
        }

        /** Sends a message of any type with its content and waits for the server's ack. */
        public void sendMessage(long toUid, ChatType type, ByteString content, int level) throws Exception {
            PbMessage.Msg msg = PbMessage.Msg.newBuilder().setFromUin(uid).setConvId(toUid).setLocalId(++seq)
                    .setContentType(type.value()).setTalkType(MsgEntity.TalkType.C2CTalk.value())
                    .setSenderInfo(PbMessage.SenderInfo.newBuilder().setLevel(level).build())
                    .setContent(content).build();
            send(PbCommon.Cmd.kSendChatMsgReq_VALUE, msg.toByteArray());
            await(PbCommon.Cmd.kSendChatMsgRsp_VALUE);
        }

        /** Uploads a file to /file/upload as the app's uploader does and returns its fid. */
        public String upload(String name, byte[] data) throws Exception {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--peer\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            body.write(data);
            body.write("\r\n--peer--\r\n".getBytes("UTF-8"));
            return request(uid, "/file/upload", "multipart/form-data; boundary=peer", body.toByteArray()).getString("fid");
        }

        /** Reports a received message as delivered or read, as the app's status report does. */
        public void report(PbMessage.Msg msg, int status) {
            send(PbCommon.Cmd.kMsgStatusReport_VALUE, PbMessage.C2SMsgStatusReport.newBuilder()
                    .addAllMsgStatus(Arrays.asList(PbMessage.SingleMsgStatus.newBuilder().setViewTime(msg.getFromUin())
                            .setCookie(msg.getCookie()).setStatus(status).setSeq(msg.getSeq()).build()))
                    .build().toByteArray());
        }

        /** The next chat message the server relays to this peer. */
        public PbMessage.Msg awaitMessage() throws Exception {
            return PbMessage.Msg.parseFrom(await(PbCommon.Cmd.kNewChatMsg_VALUE));
        }

        public void close() throws IOException {
            socket.close();
        }

        private byte[] await(final int cmd) throws Exception {
            final byte[][] body = new byte[1][];
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (packets) {
                        for (Object[] packet : packets) {
                            if ((Integer) packet[0] == cmd) {
                                packets.remove(packet);
                                body[0] = (byte[]) packet[1];
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            return body[0];
        }

        private void send(int cmd, byte[] body) {
            byte[] packet = new byte[20 + body.length];
            System.arraycopy(ParserUtils.shortToBytes((short) packet.length), 0, packet, 0, 2);
            packet[2] = 20;
            packet[3] = 1;
            System.arraycopy(ParserUtils.intToBytes(cmd), 0, packet, 4, 4);
            System.arraycopy(ParserUtils.longToBytes(uid), 0, packet, 8, 8);
            System.arraycopy(ParserUtils.intToBytes(++seq), 0, packet, 16, 4);
            System.arraycopy(body, 0, packet, 20, body.length);
            try {
                socket.getOutputStream().write(packet);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[20];
                while (true) {
                    in.readFully(head);
                    byte[] body = new byte[ParserUtils.bytesToShort(head) - (head[2] & 0xFF)];
                    in.readFully(body);
                    synchronized (packets) {
                        packets.add(new Object[]{ParserUtils.bytesToInt(Arrays.copyOfRange(head, 4, 8)), body});
                    }
                }
            } catch (IOException e) {
            }
        }
    }
}
