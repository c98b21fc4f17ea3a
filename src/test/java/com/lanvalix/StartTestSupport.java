package com.lanvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.lanvalix.common.util.NewCrypto;
import com.lanvalix.image.ui.PhotoSelectActivity;
import com.lanvalix.main.ui.LoadActivity;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.identity.impl.CommonPlicyImpl;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import ixdevik.service.service.CoreService;

/** Shared fixture of the start tests: an account, the launcher, and the screens the app opens next. */
public final class StartTestSupport {

    private StartTestSupport() {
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
    }

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        AccountTypeInfoHandler.Result accountType;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(AccountTypeInfoHandler.Result result) {
            accountType = result;
        }
    }

    /** Signs up a new user by email; the app then holds that user's keys. */
    public static Account signUp(String name) throws Exception {
        TestBackend.start();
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
        return new Account(email, TestBackend.start().passwordFor(email), answers.signUp.userInfo);
    }

    /**
     * Launches the app from its launcher, the storage, phone and location permissions allowed (the
     * screens asked for before, e.g. by late answers to an earlier test, are dropped).
     */
    public static LoadActivity launch() {
        TestBackend.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.getPermissionsForPosition(1));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.getPermissionsForPosition(2));
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(LoadActivity.class).setup().get();
    }

    /** Waits until the activity starts another one, then starts that one with its intent. */
    public static <T extends Activity> T open(final Activity from, Class<T> type) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Forgets the services started so far. */
    public static void clearStartedServices() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
    }

    /** Runs the CoreService the app started and waits until its chat socket has shaken hands. */
    public static ServiceController<CoreService> runCoreService() throws Exception {
        Intent intent;
        Intent core = null;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CoreService.class.getName().equals(intent.getComponent().getClassName())) {
                core = intent;
            }
        }
        assertTrue("CoreService not started", core != null);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, core).create().startCommand(0, 1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((CommonPlicyImpl) TCPServer.getInstance().getCommonPolicy()).isReady();
            }
        });
        return service;
    }

    /** Stops the CoreService and waits until its socket is closed. */
    public static void stopCoreService(ServiceController<CoreService> service) throws Exception {
        service.destroy();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !TCPServer.getInstance().checkOnline(false);
            }
        });
    }

    /**
     * Another device of the account shakes hands on the chat socket with the account's ticket, as
     * the app's socket does, and returns that connection once the server accepted it.
     */
    public static Socket signInElsewhere(long uid) throws Exception {
        Backend backend = TestBackend.start();
        PbHandShake.C2SHandshakeReq unsigned = PbHandShake.C2SHandshakeReq.newBuilder().setToken(backend.ticketFor(uid))
                .setRandom(7).setTimestamp(System.currentTimeMillis()).setDeviceId("other-device").setOs("android")
                .setAppVersion("3.9.5.2").setLang("en").build();
        byte[] digest = NewCrypto.encryptHMAC(unsigned.toByteArray(), backend.handshakeKeyFor(uid));
        byte[] body = unsigned.toBuilder().setDigest(ByteString.copyFrom(digest)).build().toByteArray();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(ParserUtils.shortToBytes((short) (20 + body.length)));
        packet.write(new byte[]{20, 1});
        packet.write(ParserUtils.intToBytes(PbCommon.Cmd.kHandshakeReq_VALUE));
        packet.write(ParserUtils.longToBytes(uid));
        packet.write(ParserUtils.intToBytes(1));
        packet.write(body);
        Socket socket = new Socket("127.0.0.1", backend.getSocketPort());
        socket.getOutputStream().write(packet.toByteArray());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[20];
        in.readFully(head);
        byte[] answer = new byte[ParserUtils.bytesToShort(head) - 20];
        in.readFully(answer);
        assertEquals(PbCommon.Cmd.kHandshakeRsp_VALUE, ParserUtils.bytesToInt(Arrays.copyOfRange(head, 4, 8)));
        assertEquals(0, PbHandShake.S2CHandshakeRsp.PARSER.parseFrom(answer).getRspHead().getCode());
        return socket;
    }

    /**
     * Answers the photo picker the screen opened as the picker does once the user chose a photo:
     * the photo saved under the app's temp images, its fid in "fid_local".
     */
    public static void pickPhoto(Activity screen) throws Exception {
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        String fid = "photo" + System.nanoTime();
        File photo = new File(ImageStore.getTempImageFullPath(fid));
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        try {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("fid_local", fid).putExtra("FROM_TAG", pick.getStringExtra("FROM_TAG")));
    }

    /** Picks the date in the date picker the screen opened and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast shows the text. */
    public static void awaitToast(final String text) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }
}
