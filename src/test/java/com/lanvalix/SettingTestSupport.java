package com.lanvalix;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** Shared fixture of the Me tab and settings tests: a signed-in user and the screens it opens. */
public final class SettingTestSupport {

    private SettingTestSupport() {
    }

    public static class Answers {
        AccountTypeInfoHandler.Result accountType;

        @Subscribe
        public void on(AccountTypeInfoHandler.Result accountType) {
            this.accountType = accountType;
        }
    }

    /**
     * Signs up a new email account and starts its session as the log-in screen does, until the
     * session has fetched the user's profile.
     */
    public static UserInfo signIn(String name) throws Exception {
        return TestSupport.logInWithProfile(TestSupport.signUp(name).user);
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
        return new String[]{DeviceInfoPref.getAccountEmail(), UserPref.getAccountPassword()};
    }

    /** Signs in with email and password and starts the session; null if the server refuses. */
    public static UserInfo signIn(String[] account) throws Exception {
        UserInfo user = TestSupport.signIn(account[0], account[1]);
        return user == null ? null : TestSupport.logInWithProfile(user);
    }

    /** The class of the next screen the activity started and the test has not taken yet, or null. */
    public static Class<?> started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Shadows.shadowOf(intent).getIntentClass();
    }

    /** Confirms the dialog the activity opened and hands its answer back to the activity. */
    public static void confirm(Activity from) throws Exception {
        AlertDialogSingleActivity dialog = TestSupport.open(from, AlertDialogSingleActivity.class);
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        TestSupport.answer(from, dialog);
    }
}
