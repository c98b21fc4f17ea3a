/*
 * Opens the signed-in user's own profile through FollowUserTest.openProfile and goes to the
 * basic-info editor. It first checks that the photo-wall background still opens the VIP join
 * dialog for a non-VIP. It then edits name, description, birthday and avatar and saves. The
 * profile page should then show the new name, the new description and the age from the chosen
 * date. The stored avatar should differ from the one set at sign-up.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogVipJoinActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditBasicInfoTest {

    @Test
    public void savesNameAboutBirthdayAndAvatarWhileTheBackgroundStaysVipOnly() throws Exception {
        UserInfo dee = NearbyTestSupport.signUp("Dee", Gendar.Female, 30);
        NearbyTestSupport.startSession(dee);
        final ProfileActivity profile = openProfile(dee, "Dee");
        profile.basicInfoEditText.performClick();
        // next consumes the activity the tap started and builds the editor from it.
        final ProfileBaseInfoEditActivity edit = NearbyTestSupport.next(profile, ProfileBaseInfoEditActivity.class);

        edit.findViewById(R.id.profile_vip_photowall_bg_edit_tips).performClick();
        NearbyTestSupport.next(edit, AlertDialogVipJoinActivity.class);

        ((EditText) edit.findViewById(R.id.text_myprofile_displayname)).setText("Deedee");
        ((EditText) edit.findViewById(R.id.text_myprofile_description)).setText("Paints at night");
        edit.findViewById(R.id.prop_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MAY is zero-based, so the date picker receives month 4.
        picker.updateDate(1990, Calendar.MAY, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback, so the editor holds the new birthday
        // before the next step.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.profile_fl_avatar).performClick();
        NearbyTestSupport.answerPhotoPicker(edit, 0xff3366cc);
        final String uploaded = RuntimeEnvironment.getApplication().getString(R.string.avatar_upload_succ);
        // The save waits for the upload toast, so the saved profile carries the new avatar.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(uploaded);
            }
        });

        edit.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // Both conditions are polled together: the editor finishes, and the profile shows the
        // refreshed name.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing() && "Deedee".equals(profile.usernameText.getText().toString());
            }
        });
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 5);
        assertEquals("Paints at night", profile.descText.getText().toString());
        // The expected age comes from UserInfo.getAge on the same date, so the check does not
        // depend on today's date.
        assertEquals(UserInfo.getAge(birthday.getTimeInMillis()), profile.ageText.getText().toString());
        // dee still holds the avatar from sign-up, so the current user's avatar must now differ
        // from it.
        assertNotEquals(dee.getAvatar(), MeService.getThisUser().getAvatar());
    }
}
