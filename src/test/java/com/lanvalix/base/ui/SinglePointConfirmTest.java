/*
 * Sends two single-point messages, each reporting a sign-in on another device at the same moment,
 * while the settings screen is showing. The main looper is idled so the broadcasts are handled.
 * The test then expects the session to be logged out and exactly one confirm dialog to be started,
 * since a further getNextStartedActivity returns null. The dialog's message must carry the
 * formatted sign-in time, and its confirm button must finish the dialog and open the sign-in
 * screen.
 */
package com.lanvalix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.UiTestSupport;
import com.lanvalix.dialog.AlertDialogConfirmActivity;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.setting.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SinglePointConfirmTest {

    @Test
    public void signInElsewhereLogsOutOnceAndConfirmOpensSignIn() throws Exception {
        UiTestSupport.signIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The same timestamp is sent twice to check that a duplicate yields only one dialog; the
        // message prefix asserted below is this timestamp formatted.
        new SinglePointReceiver().sendSinglePoint(MimiApplication.getContext(), 1500000000000L);
        new SinglePointReceiver().sendSinglePoint(MimiApplication.getContext(), 1500000000000L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserPref.isLogined());
        AlertDialogConfirmActivity dialog = UiTestSupport.open(screen, AlertDialogConfirmActivity.class);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        String message = ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString();
        assertTrue(message, message.startsWith("Your account signed in on another device at 2017-07-1"));

        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        assertTrue(dialog.isFinishing());
        Intent next = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
