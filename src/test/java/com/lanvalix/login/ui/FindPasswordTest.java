/*
 * Checks the reset-password screen reached from the email login form. reset types an address, taps
 * reset and returns the text of the dialog activity that answers. A malformed address gets a
 * dialog, an address with no account gets a toast, and the signed-up address gets a dialog naming
 * it, after which the reset screen finishes.
 */
package com.lanvalix.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.dialog.AlertDialogConfirmActivity;
import com.lanvalix.login.fragment.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /** Asks for a reset link and returns the message of the dialog that answers. */
    private static String reset(FindPwdByEmailNewActivity find, String email) throws Exception {
        ((EditText) find.findViewById(R.id.signin_email)).setText(email);
        find.findViewById(R.id.password_reset).performClick();
        // The answer is its own activity, started from the reset screen, so it is opened through
        // StartTestSupport rather than found among the screen's views.
        AlertDialogConfirmActivity dialog = StartTestSupport.open(find, AlertDialogConfirmActivity.class);
        return ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString();
    }

    @Test
    public void sendsTheResetLinkToAKnownEmailOnly() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Fay");
        LaunchUtility.logout();
        LoginActivity login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_with_email_tv).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        login.findViewById(R.id.signin_forgot_password_tv).performClick();
        FindPwdByEmailNewActivity find = StartTestSupport.open(login, FindPwdByEmailNewActivity.class);

        assertEquals("Please enter a valid email address", reset(find, "fay"));
        ((EditText) find.findViewById(R.id.signin_email)).setText("nobody" + System.nanoTime() + "@mail.example");
        find.findViewById(R.id.password_reset).performClick();
        StartTestSupport.awaitToast("Could not reset the password");

        assertEquals("We sent a link to reset your password to " + account.email, reset(find, account.email));
        // Only the successful request closes the reset screen.
        assertTrue(find.isFinishing());
    }
}
