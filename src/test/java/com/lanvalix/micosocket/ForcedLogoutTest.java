/*
 * Checks that signing the same account in from another device forces the app back to log-in, both
 * after launching with a stored login and after signing in again through the email form.
 * kickedOut() starts CoreService, opens a second socket for the account's uid, and waits for the
 * confirmation dialog on the main screen. Confirming that dialog starts LoginActivity, and the
 * dialog's result is fed back so that the main screen finishes. The socket is closed and the
 * service stopped before the dialog is confirmed, so the next session starts a service of its own.
 */
package com.lanvalix.micosocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.dialog.AlertDialogConfirmActivity;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.data.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.net.Socket;

import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    /** The account signs in on another device: the main screen confirms the logout, closes and opens log-in. */
    private static LoginActivity kickedOut(MainActivity main, StartTestSupport.Account account) throws Exception {
        // The service must run for the main screen to learn of the other sign-in.
        ServiceController<CoreService> service = StartTestSupport.runCoreService();
        Socket other = StartTestSupport.signInElsewhere(account.user.getUid());
        AlertDialogConfirmActivity dialog = StartTestSupport.open(main, AlertDialogConfirmActivity.class);
        // The local login flag is already cleared while the dialog is still showing.
        assertFalse(UserPref.isLogined());
        String message = ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString();
        assertTrue(message, message.startsWith("Your account signed in on another device at "));
        other.close();
        StartTestSupport.stopCoreService(service);
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not deliver activity results by itself, so the dialog's result code is
        // handed back to the main screen, which finishes in response.
        Shadows.shadowOf(main).receiveResult(dialog.getIntent(), Shadows.shadowOf(dialog).getResultCode(), null);
        assertTrue(main.isFinishing());
        return StartTestSupport.open(main, LoginActivity.class);
    }

    @Test
    public void signingInElsewhereLogsOutToLogInEverySession() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Kim");
        // Stores the account as logged in through a bare Activity, so that the launch below goes
        // straight to MainActivity.
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), account.user, false);
        // Forgets the services started during login, so each session's service start is observed
        // fresh.
        StartTestSupport.clearStartedServices();
        MainActivity main = StartTestSupport.open(StartTestSupport.launch(), MainActivity.class);
        LoginActivity login = kickedOut(main, account);

        login.findViewById(R.id.login_with_email_tv).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        ((EditText) login.findViewById(R.id.signin_account_et)).setText(account.email);
        ((EditText) login.findViewById(R.id.signin_password_et)).setText(account.password);
        login.findViewById(R.id.signin_btn).performClick();
        // The second session, started from the log-in form, has to end the same way as the first.
        kickedOut(StartTestSupport.open(login, MainActivity.class), account);
    }
}
