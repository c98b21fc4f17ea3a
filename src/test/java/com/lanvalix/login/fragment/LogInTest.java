/*
 * Logs in on the email form three ways. logInScreen opens the login screen and switches to the
 * email form, and logIn fills the account and password and taps sign-in. A bad address and a wrong
 * password each show a toast, leave the user logged out and start no screen. The right pair opens
 * MainActivity and finishes the login screen, and after logout the numeric user id works as the
 * account.
 */
package com.lanvalix.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.data.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    private static LoginActivity logInScreen() throws Exception {
        LoginActivity login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_with_email_tv).performClick();
        // Commits the switch to the email form now, so the fields that logIn looks up exist.
        login.getSupportFragmentManager().executePendingTransactions();
        return login;
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.signin_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.signin_password_et)).setText(password);
        login.findViewById(R.id.signin_btn).performClick();
    }

    @Test
    public void logsInWithEmailAndWithUserIdAndShowsAWrongPassword() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Leo");
        LaunchUtility.logout();
        LoginActivity login = logInScreen();

        // "leo" is neither an email address nor a user id, so it gets the email toast.
        logIn(login, "leo", account.password);
        StartTestSupport.awaitToast("Please enter a valid email address");
        logIn(login, account.email, account.password + "x");
        StartTestSupport.awaitToast("Wrong password");
        assertFalse(UserPref.isLogined());
        // Null confirms that neither failure started a screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        logIn(login, account.email, account.password);
        StartTestSupport.open(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(account.user.getUid(), UserPref.getUID());

        LaunchUtility.logout();
        login = logInScreen();
        // The account field also accepts the user id written as digits.
        logIn(login, String.valueOf(account.user.getUserId()), account.password);
        StartTestSupport.open(login, MainActivity.class);
        assertEquals(account.user.getUid(), UserPref.getUID());
    }
}
