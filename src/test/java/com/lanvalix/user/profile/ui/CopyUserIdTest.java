/*
 * Signs up another user, signs in and opens that user's profile to check the ID row. A long press
 * opens a dialog with a single copy option. Backing out cancels and leaves the clipboard empty.
 * Choosing the option returns RESULT_OK and puts the user id on the clipboard.
 */
package com.lanvalix.user.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.dialog.AlertDialogMultiActivity;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CopyUserIdTest {

    @Test
    public void longPressOnTheIdOffersCopyAndOnlyTheChoiceFillsTheClipboard() throws Exception {
        UserInfo other = UiTestSupport.signUp("Rex Roe");
        UiTestSupport.signIn();
        Intent intent = new Intent(MimiApplication.getContext(), ProfileActivity.class);
        intent.putExtra("uid", other.getUid());
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The ID row becomes visible only after the profile data loads, so its visibility is
        // polled.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.profile_id_layout).getVisibility() == View.VISIBLE;
            }
        });
        // The row shows getUserId, not getUid, so the expected text comes from getUserId.
        String userId = String.valueOf(other.getUserId());
        assertEquals(userId, ((TextView) profile.findViewById(R.id.profile_id)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);

        profile.findViewById(R.id.profile_id_layout).performLongClick();
        AlertDialogMultiActivity dialog = UiTestSupport.open(profile, AlertDialogMultiActivity.class);
        assertEquals(profile.getString(R.string.dlg_op_copy), ((Button) dialog.findViewById(R.id.option_1)).getText().toString());
        // The second option is hidden, so copy is the only choice offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.option_2).getVisibility());
        dialog.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(dialog).getResultCode());
        // Backing out must leave the clipboard untouched.
        assertFalse(clipboard.hasPrimaryClip());

        profile.findViewById(R.id.profile_id_layout).performLongClick();
        // Each long press opens a new dialog, so the second one is fetched again.
        dialog = UiTestSupport.open(profile, AlertDialogMultiActivity.class);
        dialog.findViewById(R.id.option_1).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
        // The copied text is read from the clip's first item.
        assertEquals(userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
