/*
 * Tests account settings. type opens the password screen from the account screen, fills the new
 * and confirm fields and presses the header save. A mismatched pair must show the tip and keep the
 * screen open. A matching pair must finish with the success toast, store a non-empty value that
 * differs from the typed text, and let only the new password sign in. The delete test types a
 * reason and checks the remaining-character count. It confirms the deletion, then expects the
 * login screen, a signed-out state and a failed sign-in with the old credentials.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.model.pref.data.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static PasswordUpdateActivity type(SettingAccountActivity account, String password, String confirm) {
        account.findViewById(R.id.setting_password).performClick();
        // Each call opens a new PasswordUpdateActivity from the account screen, so the second
        // attempt starts with empty fields.
        PasswordUpdateActivity update = SettingTestSupport.open(account, PasswordUpdateActivity.class);
        ((EditText) update.findViewById(R.id.new_password_text)).setText(password);
        ((EditText) update.findViewById(R.id.password_confirm_text)).setText(confirm);
        update.findViewById(R.id.common_header_btn_iv_rl_tv).performClick();
        return update;
    }

    @Test
    public void changesThePasswordRefusingAMismatchAndSignsInWithTheNewOne() throws Exception {
        SettingTestSupport.signIn("Pia");
        // The first element of account() is the email, reused below to build sign-in pairs.
        String email = SettingTestSupport.account()[0];
        SettingAccountActivity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.setting_password).getVisibility());

        PasswordUpdateActivity update = type(account, "secret77", "secret78");
        assertEquals(View.VISIBLE, update.findViewById(R.id.account_password_confirm_tips_tv).getVisibility());
        assertFalse(update.isFinishing());

        update = type(account, "secret77", "secret77");
        final PasswordUpdateActivity done = update;
        // The change is saved asynchronously, and the screen finishes only after it succeeds.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return done.isFinishing();
            }
        });
        assertEquals(update.getString(R.string.password_change_fail_succ), ShadowToast.getTextOfLatestToast());
        assertFalse(UserPref.getAccountPassword().isEmpty());
        assertNotEquals("secret77", UserPref.getAccountPassword());
        // The array signIn returns null when the credentials are refused, so the old password must
        // now fail and the new one pass.
        assertNull(SettingTestSupport.signIn(new String[]{email, "secret78"}));
        assertNotNull(SettingTestSupport.signIn(new String[]{email, "secret77"}));
    }

    @Test
    public void deletesTheAccountWhichThenCannotSignIn() throws Exception {
        SettingTestSupport.signIn("Dan");
        // Dan's credentials are captured before deletion so they can be tried again afterwards.
        String[] dan = SettingTestSupport.account();
        SettingAccountActivity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        account.findViewById(R.id.account_delete).performClick();
        final AccountDeleteActivity delete = SettingTestSupport.open(account, AccountDeleteActivity.class);
        ((EditText) delete.findViewById(R.id.feedback_content)).setText("moving away");
        // The counter shows the characters left out of 200, here 200 - 11 = 189 for "moving away".
        assertEquals(String.valueOf(200 - "moving away".length()),
                ((TextView) delete.findViewById(R.id.left_num)).getText().toString());

        delete.findViewById(R.id.deactivate).performClick();
        // confirm answers the confirmation step that the deactivate button opens.
        SettingTestSupport.confirm(delete);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return delete.isFinishing();
            }
        });
        // After deletion the app must route to LoginActivity and clear the logged-in flag.
        assertEquals(LoginActivity.class, SettingTestSupport.started(delete));
        assertFalse(UserPref.isLogined());
        assertNull(SettingTestSupport.signIn(dan));
    }
}
