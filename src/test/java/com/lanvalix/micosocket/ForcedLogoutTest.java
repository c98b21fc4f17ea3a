package com.lanvalix.micosocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestSupport;
import com.lanvalix.dialog.AlertDialogConfirmActivity;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.data.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    /** The account signs in on another device: the main screen confirms the logout and opens log-in. */
    private static LoginActivity kickedOut(MainActivity main, TestSupport.Account account) throws Exception {
        TestSupport.runCoreService();
        Socket other = StartTestSupport.signInElsewhere(account.user.getUid());
        AlertDialogConfirmActivity dialog = TestSupport.open(main, AlertDialogConfirmActivity.class);
        assertFalse(UserPref.isLogined());
        String message = ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString();
        assertTrue(message, message.startsWith("Your account signed in on another device at "));
        other.close();
        TestSupport.stopCoreService();
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        return TestSupport.open(dialog, LoginActivity.class);
    }

    @Test
    public void signingInElsewhereLogsOutToLogInEverySession() throws Exception {
        TestSupport.Account account = TestSupport.signUp("Kim");
        TestSupport.logIn(account.user);
        StartTestSupport.clearStartedServices();
        MainActivity main = TestSupport.open(StartTestSupport.launch(), MainActivity.class);
        LoginActivity login = kickedOut(main, account);

        login.findViewById(R.id.login_with_email_tv).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        ((EditText) login.findViewById(R.id.signin_account_et)).setText(account.email);
        ((EditText) login.findViewById(R.id.signin_password_et)).setText(account.password);
        login.findViewById(R.id.signin_btn).performClick();
        kickedOut(TestSupport.open(login, MainActivity.class), account);
    }
}
