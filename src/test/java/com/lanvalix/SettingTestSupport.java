package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Shared fixture of the Me tab and settings tests: a signed-in user and the screens it opens. */
public final class SettingTestSupport {

    private SettingTestSupport() {
    }

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        SignInWithEmailHandler.Result signIn;
        AccountTypeInfoHandler.Result accountType;
        UsersProfileHandler.Result profile;

        @Subscribe
        public void on(SignInWithEmailHandler.Result signIn) {
            this.signIn = signIn;
        }

        @Subscribe
        public void on(AccountTypeInfoHandler.Result accountType) {
            this.accountType = accountType;
        }

        @Subscribe
        public void on(SignUpEmailHandler.Result signUp) {
            this.signUp = signUp;
        }

        @Subscribe
        public void on(UsersProfileHandler.Result profile) {
            this.profile = profile;
        }
    }

    /**
     * Signs up a new email account and starts its session as the log-in screen does, until the
     * session has fetched the user's profile.
     */
    public static UserInfo signIn(String name) throws Exception {
        TestBackend.start();
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientSignApi.signUpWithEmail("test", name.toLowerCase() + System.nanoTime() + "@mail.example",
                Gendar.Female, name, 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.signUp.success);
        return startSession(answers.signUp.userInfo);
    }

    /** The signed-in user's email and password, as the server tells the app. */
    public static String[] account() throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientAssistApi.getAccountTypeInfo("test");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.accountType != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return new String[]{DeviceInfoPref.getAccountEmail(), TestBackend.start().passwordFor(DeviceInfoPref.getAccountEmail())};
    }

    /** Signs in with email and password and starts the session; null if the server refuses. */
    public static UserInfo signIn(String[] account) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientSignApi.signInWithEmail("test", account[0], account[1]);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return answers.signIn.success ? startSession(answers.signIn.userInfo) : null;
    }

    private static UserInfo startSession(UserInfo user) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), user, false);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.profile != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return user;
    }

    /** The class of the next screen the activity started and the test has not taken yet, or null. */
    public static Class<?> started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Shadows.shadowOf(intent).getIntentClass();
    }

    /** Starts the next screen the activity started, with its intent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts a screen of that type, passing over others, and starts it. */
    public static <T extends Activity> T awaitOpen(final Activity from, final Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = Shadows.shadowOf(from).getNextStartedActivity();
                if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
                return found[0] != null;
            }
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Confirms the dialog the activity opened and hands its answer back to the activity. */
    public static void confirm(Activity from) {
        AlertDialogSingleActivity dialog = open(from, AlertDialogSingleActivity.class);
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        ShadowActivity shadowDialog = Shadows.shadowOf(dialog);
        Shadows.shadowOf(from).receiveResult(dialog.getIntent(), shadowDialog.getResultCode(),
                shadowDialog.getResultIntent());
    }
}
