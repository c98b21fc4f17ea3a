/*
 * Checks the logout row of SettingActivity across three clicks. The first click opens
 * PasswordUpdateActivity; the test then fetches the account info and waits until UserPref holds a
 * non-empty password. After that, the click opens a confirm dialog. Cancelling keeps the user
 * signed in and the screen open, while confirming logs out, finishes settings and starts
 * LoginActivity.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.net.RestClientAssistApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LogoutConfirmTest {

    @Test
    public void asksForAPasswordFirstThenCancelKeepsTheSessionAndConfirmLogsOut() throws Exception {
        UiTestSupport.signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.setting_logout).performClick();
        // getAccountTypeInfo is called here, and the wait below holds until a password is stored;
        // only then does the next click lead to the dialog.
        UiTestSupport.open(setting, PasswordUpdateActivity.class);
        RestClientAssistApi.getAccountTypeInfo("ui");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !UserPref.getAccountPassword().isEmpty();
            }
        });

        setting.findViewById(R.id.setting_logout).performClick();
        AlertDialogSingleActivity dialog = UiTestSupport.open(setting, AlertDialogSingleActivity.class);
        assertEquals(setting.getString(R.string.dlg_logout),
                ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString());
        // answer passes the dialog's result back to setting, so the cancel takes effect only after
        // it.
        dialog.findViewById(R.id.alert_dialog_single_op_cancel).performClick();
        UiTestSupport.answer(setting, dialog);
        assertTrue(UserPref.isLogined());
        assertFalse(setting.isFinishing());

        setting.findViewById(R.id.setting_logout).performClick();
        dialog = UiTestSupport.open(setting, AlertDialogSingleActivity.class);
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        // Confirm must set RESULT_OK on the dialog; once answer delivers it, the session must be
        // gone and setting finishing.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
        UiTestSupport.answer(setting, dialog);
        assertFalse(UserPref.isLogined());
        assertTrue(setting.isFinishing());
        Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
