package com.lanvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.store.NewSocketServiceStore;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.store.SpannableStringCache;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.concurrent.Callable;

import ixdevik.micosocket.sdk.tcp.TCPManager;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.identity.impl.CommonPlicyImpl;
import ixdevik.service.service.CoreService;

/**
 * Shared fixture of the tests of every area: users signed up and logged in through the app, the
 * session's chat socket, and the screens one screen opens.
 */
public final class TestSupport {

    /** The CoreService of the session that runs, if any; the test's process end drops it. */
    static ServiceController<CoreService> service;

    private TestSupport() {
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
        SignInWithEmailHandler.Result signIn;
        UsersProfileHandler.Result profile;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(SignInWithEmailHandler.Result result) {
            signIn = result;
        }

        @Subscribe
        public void on(UsersProfileHandler.Result result) {
            profile = result;
        }
    }

    private static Answers listen() {
        Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        return answers;
    }

    /** Signs up a new user by email; the app then holds that user's keys. */
    public static Account signUp(String name) throws Exception {
        return signUp(name, Gendar.Female);
    }

    /** Signs up a new user of that gender, born on 1 January 1990. */
    public static Account signUp(String name, Gendar gendar) throws Exception {
        return signUpBornAt(name, gendar, 631152000000L);
    }

    /** Signs up a new user of that gender and age, whose birthday was a month ago. */
    public static Account signUp(String name, Gendar gendar, int age) throws Exception {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        birthday.add(Calendar.MONTH, -1);
        return signUpBornAt(name, gendar, birthday.getTimeInMillis());
    }

    /**
     * Logs out whoever is signed in and signs up a new user by email, as a new user would. The app
     * keeps the chat socket's key of the first user signed up until it logs out, so a session's
     * socket is its own user's when that user signed up this way.
     */
    public static Account logOutAndSignUp(String name) throws Exception {
        endSession();
        return signUp(name);
    }

    /**
     * Signs up a new user born at that time. The password is the one the app would read back
     * through /signup/type, asked of the stand-in directly: the app keeps a new user's account info.
     */
    private static Account signUpBornAt(String name, Gendar gendar, long birthday) throws Exception {
        TestBackend.start();
        final Answers answers = listen();
        String email = name.toLowerCase().replace(" ", "") + System.nanoTime() + "@mail.example";
        RestClientSignApi.signUpWithEmail("test", email, gendar, name, birthday);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.signUp.success);
        UserInfo user = answers.signUp.userInfo;
        String password = post(user.getUid(), "/signup/type").getJSONObject("account").getString("password");
        return new Account(email, password, user);
    }

    /** Signs the account in again, as the log-in screen does; the app then holds its keys. */
    public static UserInfo signIn(Account account) throws Exception {
        UserInfo user = signIn(account.email, account.password);
        assertTrue("sign-in refused", user != null);
        return user;
    }

    /** Signs in with email and password as the log-in screen does; null if the server refuses. */
    public static UserInfo signIn(String email, String password) throws Exception {
        final Answers answers = listen();
        RestClientSignApi.signInWithEmail("test", email, password);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return answers.signIn.success ? answers.signIn.userInfo : null;
    }

    /** Signs a new user up and logs the user in (see logIn(UserInfo)). */
    public static UserInfo logIn(String name) throws Exception {
        return logIn(signUp(name).user);
    }

    /**
     * Starts the user's session as the log-in screen does, on a device whose storage is mounted;
     * the log-in screen then closes, so no screen of the app is open.
     */
    public static UserInfo logIn(UserInfo user) throws Exception {
        return logIn(user, false);
    }

    /**
     * Logs the user in and waits until the session has fetched the user's profile, whose answer
     * would otherwise overwrite what the test changes meanwhile.
     */
    public static UserInfo logInWithProfile(UserInfo user) throws Exception {
        return logIn(user, true);
    }

    private static UserInfo logIn(UserInfo user, boolean withProfile) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Answers answers = listen();
        ActivityController<Activity> login = Robolectric.buildActivity(Activity.class).setup();
        LaunchUtility.loginWithUser(login.get(), user, false);
        login.pause().stop().destroy();
        if (withProfile) {
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return answers.profile != null;
                }
            });
        }
        MimiApplication.getBus().unregister(answers);
        return user;
    }

    /** Logs the user in and runs the CoreService that logging in started (see runCoreService). */
    public static void startSession(UserInfo user) throws Exception {
        logIn(user);
        runCoreService();
    }

    /** Runs the CoreService the app started last and waits until its chat socket has shaken hands. */
    public static ServiceController<CoreService> runCoreService() throws Exception {
        Intent intent;
        Intent core = null;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CoreService.class.getName().equals(intent.getComponent().getClassName())) {
                core = intent;
            }
        }
        assertTrue("CoreService not started", core != null);
        // The service connects to a chat server of the list that signing in fetches, as on a
        // device where the user takes longer than that answer; once a session of this process
        // has picked one, the socket keeps it.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !NewSocketServiceStore.getServerList().isEmpty() || TCPManager.defaultServer.startsWith("127.0.0.1:");
            }
        });
        service = Robolectric.buildService(CoreService.class, core).create().startCommand(0, 1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((CommonPlicyImpl) TCPServer.getInstance().getCommonPolicy()).isReady();
            }
        });
        return service;
    }

    /**
     * Logs out as the settings screen does and stops the CoreService that logging out stops. The
     * chat screens a test leaves open are never closed, so the text cache that closing a chat
     * empties is emptied here.
     */
    public static void endSession() throws Exception {
        SpannableStringCache.clear();
        LaunchUtility.logout();
        stopCoreService();
        // Logging out cancels the requests in flight on threads of their own, which can still cut
        // a connection that the pool hands to the next request; a user takes longer than that.
        ChatTestSupport.pass(300);
    }

    /** Stops the CoreService run last, if it still runs, and waits until its socket is closed. */
    public static void stopCoreService() throws Exception {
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

    /** Waits until the activity starts another one, which must be of that type, and starts it. */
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

    /**
     * Waits for the app to start an activity of that class (passing over others it started, such
     * as the permission explainer) and shows it.
     */
    public static <T extends Activity> T next(final Activity from, final Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                while (found[0] == null && (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Hands the result a finished dialog set back to the screen that opened it for a result. */
    public static void answer(Activity from, Activity dialog) {
        ShadowActivity shadowDialog = Shadows.shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        Shadows.shadowOf(from).receiveResult(dialog.getIntent(), shadowDialog.getResultCode(),
                shadowDialog.getResultIntent());
    }

    /** Calls a REST endpoint as the user with form parameters (name, value, ...) and returns the answer. */
    public static JSONObject post(long uid, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return request(uid, path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    static JSONObject request(long uid, String path, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SysConstants.getApiUrl(path)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("uid", String.valueOf(uid));
        connection.setRequestProperty("Content-Type", type);
        connection.getOutputStream().write(body);
        return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            data.write(buffer, 0, n);
        }
        in.close();
        return data.toByteArray();
    }
}
