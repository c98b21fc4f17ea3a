/*
 * Reports a user and sets a remark name on another user's profile, checking what each action
 * shows. Both tests start a session as a second user, open the target's profile with openProfile
 * and drive the header menu. They then wait on what the profile displays.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.FollowUserTest.awaitButton;
import static com.lanvalix.user.profile.ui.FollowUserTest.awaitVisibility;
import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;

import android.view.View;
import android.widget.EditText;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ReportAndRemarkTest {

    @Test
    public void reportingAUserAlsoBlocksThem() throws Exception {
        UserInfo zed = NearbyTestSupport.signUp("Zed", Gendar.Male, 40);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Ada", Gendar.Female, 27));
        ProfileActivity profile = openProfile(zed, "Zed");

        profile.findViewById(R.id.profile_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.popup_report_user);
        // The first option of the report choices submits the report. The unblock tip then appears,
        // showing that the reported user is also blocked.
        NearbyTestSupport.answer(profile, R.id.option_1);
        awaitVisibility(profile.unblockTipLayout, View.VISIBLE);
        final String reported = RuntimeEnvironment.getApplication().getString(R.string.report_success);
        // The report-success toast is polled for, since it can appear after the block shows.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(reported);
            }
        });
    }

    @Test
    public void aRemarkNameSetForAFollowedUserReplacesTheirNameOnTheProfile() throws Exception {
        UserInfo ben = NearbyTestSupport.signUp("Ben", Gendar.Male, 35);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Cal", Gendar.Female, 27));
        final ProfileActivity profile = openProfile(ben, "Ben");
        // The test follows Ben before setting the remark, and the button must read
        // string_following first.
        profile.followButton.performClick();
        awaitButton(profile, R.string.string_following);

        profile.findViewById(R.id.profile_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.string_remark_name_set);
        RemarkNameActivity remark = NearbyTestSupport.next(profile, RemarkNameActivity.class);
        ((EditText) remark.findViewById(R.id.remark_name_et)).setText("Benny");
        remark.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // The remark replaces the name in usernameText, while nicknameText keeps the account's own
        // name "Ben".
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Benny".equals(profile.usernameText.getText().toString())
                        && "Ben".equals(profile.nicknameText.getText().toString());
            }
        });
    }
}
